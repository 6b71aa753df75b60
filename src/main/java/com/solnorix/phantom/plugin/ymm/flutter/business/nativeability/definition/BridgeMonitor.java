package com.solnorix.phantom.plugin.ymm.flutter.business.nativeability.definition;

import android.content.Context;

import java.util.Map;

/**
 * Hears the bridge calls it matches: the call {module, method, params} and its answer.
 */
public interface BridgeMonitor {

    boolean match(Map<?, ?> params);

    void onStartRequest(Context context, Map<?, ?> params);

    void onResponse(Context context, Map<?, ?> params, Map<?, ?> response);
}
