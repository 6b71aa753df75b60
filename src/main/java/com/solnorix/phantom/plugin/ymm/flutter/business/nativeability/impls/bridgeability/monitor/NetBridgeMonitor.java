/*
 * Picks out bridge calls whose module is "base" and method is "request". On start it reports the
 * request URL and body to the NetRequestMonitorManager singleton, and on response it reports the
 * code and reason, logging both. The nested "params" map is expected to hold a String "url" and a
 * Map "data".
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.nativeability.impls.bridgeability.monitor;

import android.content.Context;

import com.solnorix.phantom.plugin.ymm.flutter.business.nativeability.definition.BridgeMonitor;
import com.solnorix.phantom.plugin.ymm.flutter.managers.NetRequestMonitorManager;
import com.lorvonix.lib.log.statistics.Ymmlog;

import java.util.Map;

public class NetBridgeMonitor implements BridgeMonitor {


    private static final String TAG = "NetBridgeMonitor";

    @Override
    public boolean match(Map<?, ?> params) {
        Object moduleName = params.get("module");
        Object method = params.get("method");
        // equals is called on the literals, so a missing module or method gives false rather than
        // an exception.
        return "base".equals(moduleName) && "request".equals(method);
    }

    @Override
    public void onStartRequest(Context context, Map<?, ?> params) {

        // A missing nested "params" map makes the next get throw a NullPointerException, and a
        // value of the wrong type throws a ClassCastException; under the proxy both are caught and
        // logged.
        Map<?, ?> requestParams = (Map<?, ?>) params.get("params");
        String url = (String) requestParams.get("url");
        Map<?, ?> body = (Map<?, ?>) requestParams.get("data");
        Ymmlog.i(TAG, "发起网路请求：" + url + " data:" + body);
        NetRequestMonitorManager.getInstance().onRequest(context, url, body);
    }

    @Override
    public void onResponse(Context context, Map<?, ?> params, Map<?, ?> response) {
        Object data = response.get("data");
        // Only map-shaped response data is reported; a null or non-map value is skipped without
        // logging.
        if (data instanceof Map<?, ?>) {
            Map<?, ?> requestParams = (Map<?, ?>) params.get("params");
            String url = (String) requestParams.get("url");
            Map<?, ?> body = (Map<?, ?>) requestParams.get("data");
            Map<?, ?> wrappedData = (Map<?, ?>) data;
            // The code must be boxed as an Integer; a Long or Double here would throw a
            // ClassCastException.
            Integer code = (Integer) wrappedData.get("code");
            String reason = (String) wrappedData.get("reason");
            Ymmlog.i(TAG, "网络请求结果： url:" + url + "  code:" + code + "  reason:" + reason);
            NetRequestMonitorManager.getInstance().onResponse(context, url, body, code, reason);
        }
    }
}
