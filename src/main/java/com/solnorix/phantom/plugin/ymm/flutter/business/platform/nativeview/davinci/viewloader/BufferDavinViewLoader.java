package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.davinci.viewloader;

import android.text.TextUtils;

/**
 * Passes loads on, but not one that asks again for the same view with the same params as the last one.
 */
public class BufferDavinViewLoader implements DavinViewLoader {
    private final DavinViewLoader loader;
    private String lastRequest;

    public BufferDavinViewLoader(DavinViewLoader loader) {
        this.loader = loader;
    }

    @Override
    public void load(String serviceName, String viewName, String params) {
        String request = serviceName + "/" + viewName + "?" + params;
        if (TextUtils.equals(request, lastRequest)) {
            return;
        }
        lastRequest = request;
        loader.load(serviceName, viewName, params);
    }
}
