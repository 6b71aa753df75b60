/*
 * Observes page network requests by URL and parameters, and their results as a code and a reason.
 */
package com.solnorix.phantom.plugin.ymm.flutter.definitions;

import android.content.Context;

import java.util.Map;

/**
 * 网络请求监控
 */
public interface NetRequestMonitor {

    void onRequest(Context context, String url, Map<?, ?> params);

    void onResponse(Context context, String url, Map<?, ?> params, int code, String reason);
}
