package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.davinci.viewloader;

/**
 * Loads the DaVinci view named by a service and view name, with its params as JSON.
 */
public interface DavinViewLoader {
    void load(String serviceName, String viewName, String params);
}
