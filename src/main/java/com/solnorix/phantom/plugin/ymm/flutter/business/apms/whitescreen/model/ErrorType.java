package com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.model;

/**
 * Kind of a white screen (WhiteScreenReportInfo.errorType); nothing classifies one yet.
 */
public enum ErrorType {
}
