package com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.model;

/**
 * Loading stages of a page; each names the error of its stage not having succeeded.
 */
public enum ErrorCode {
    XRayLoadError,
    FlutterEngineInitError,
    ThreshInitError,
    LoadJsBundleError,
    ExecuteJsError,
    ThreshAttachError,
    FlutterLoadPageError,
    ThreshShowError
}
