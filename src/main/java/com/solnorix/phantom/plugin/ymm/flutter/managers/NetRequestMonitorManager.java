/*
 * Sends network request and response callbacks to the monitors registered for the same `Context`,
 * through one shared instance. Entries are removed by `unRegister`, or pruned when a new monitor
 * is registered and an `Activity` key is finishing. Callbacks for an unknown context are dropped.
 * A monitor that throws is logged and does not stop the others.
 */
package com.solnorix.phantom.plugin.ymm.flutter.managers;

import android.app.Activity;
import android.content.Context;

import com.solnorix.phantom.plugin.ymm.flutter.definitions.NetRequestMonitor;
import com.lorvonix.lib.log.statistics.Ymmlog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetRequestMonitorManager implements NetRequestMonitor {

    private static final NetRequestMonitorManager manager = new NetRequestMonitorManager();
    private static final String TAG = "NetRequestMonitor";

    /**
     * Each context can hold several monitors. Registering the same monitor twice for one context
     * means it is called twice per event.
     */
    private final Map<Context, List<NetRequestMonitor>> monitorMap = new HashMap<>();

    public NetRequestMonitorManager() {
    }

    public static NetRequestMonitorManager getInstance() {
        return manager;
    }

    public void register(Context context, NetRequestMonitor monitor) {
        // Stale entries are only pruned here, so finished activities stay in the map until the
        // next `register` call or an explicit `unRegister`.
        clearSafely();
        if (!monitorMap.containsKey(context)) {
            monitorMap.put(context, new ArrayList<>());
        }
        monitorMap.get(context).add(monitor);
    }

    public void unRegister(Context context) {
        monitorMap.remove(context);
    }

    private void clearSafely() {
        // The keys are copied first so entries can be removed while looping, without a
        // `ConcurrentModificationException` from the live key set.
        List<Context> contextList = new ArrayList<>(monitorMap.keySet());
        for (Context context : contextList) {
            // Contexts that are not activities, such as the application context, are never pruned
            // here; only `unRegister` removes them.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing()) {
                    monitorMap.remove(context);
                }
            }
        }
    }

    @Override
    public void onRequest(Context context, String url, Map<?, ?> params) {
        // The lookup uses the `Context`'s own `equals`/`hashCode` in the `HashMap`, so only
        // monitors registered for that same context object are notified.
        List<NetRequestMonitor> monitors = monitorMap.get(context);
        if (monitors == null) {
            return;
        }
        for (NetRequestMonitor monitor : monitors) {
            // Each monitor is guarded on its own. If the first monitor throws, the exception is
            // printed and logged, and the second still runs.
            try {
                monitor.onRequest(context, url, params);
            } catch (Exception e) {
                e.printStackTrace();
                Ymmlog.e(TAG, "onRequest: " + e);
            }
        }
    }

    @Override
    public void onResponse(Context context, String url, Map<?, ?> params, int code, String reason) {
        List<NetRequestMonitor> monitors = monitorMap.get(context);
        if (monitors == null) {
            return;
        }
        for (NetRequestMonitor monitor : monitors) {
            try {
                monitor.onResponse(context, url, params, code, reason);
            } catch (Exception e) {
                e.printStackTrace();
                Ymmlog.e(TAG, "onResponse: " + e);
            }
        }
    }
}
