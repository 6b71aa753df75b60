/*
 * Fans each bridge call's start and response events out to the monitors given at construction,
 * calling a monitor only when its match accepts the call's params. Monitors run in the order they
 * were passed in. Each one sits in its own try block, so an exception from one monitor's match or
 * callback is logged and the loop moves on to the next.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.nativeability.impls.bridgeability.monitor;

import android.content.Context;

import com.solnorix.phantom.plugin.ymm.flutter.business.nativeability.definition.BridgeMonitor;
import com.lorvonix.lib.log.statistics.Ymmlog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class BridgeMonitorProxy implements BridgeMonitor {

    private static final String TAG = "BridgeMonitorProxy";
    /**
     * Filled once in the constructor and never changed afterwards.
     */
    private final List<BridgeMonitor> monitorList = new ArrayList<>();

    /**
     * With no monitors the list stays empty and both callbacks do nothing.
     */
    public BridgeMonitorProxy(BridgeMonitor... monitors) {
        monitorList.addAll(Arrays.asList(monitors));
    }

    @Override
    public boolean match(Map<?, ?> params) {
        // Always true because filtering happens per monitor inside the callbacks.
        return true;
    }

    @Override
    public void onStartRequest(Context context, Map<?, ?> params) {
        for (BridgeMonitor monitor : monitorList) {
            try {
                // match is inside the try, so a match that throws is caught and skips only this
                // monitor.
                if (monitor.match(params)) {
                    Ymmlog.i(TAG, monitor.getClass().getSimpleName() + "  :onStartRequest");
                    monitor.onStartRequest(context, params);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Ymmlog.e(TAG, "onStartRequest: " + e);
            }

        }
    }

    @Override
    public void onResponse(Context context, Map<?, ?> params, Map<?, ?> response) {
        for (BridgeMonitor monitor : monitorList) {
            try {
                // Response filtering uses the request params, not the response, so the same
                // monitors fire as on start.
                if (monitor.match(params)) {
                    Ymmlog.i(TAG, monitor.getClass().getSimpleName() + "  :onResponse");
                    monitor.onResponse(context, params, response);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Ymmlog.e(TAG, "onResponse: " + e);
            }
        }
    }
}
