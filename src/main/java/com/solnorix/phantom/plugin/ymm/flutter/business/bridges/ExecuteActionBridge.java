package com.solnorix.phantom.plugin.ymm.flutter.business.bridges;

import android.net.Uri;

import com.mb.lib.network.response.IGsonBean;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.plugin.ymm.flutter.commons.models.NotConfusion;
import com.lorvonix.lib.bridge_core.BridgeBusiness;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@BridgeBusiness("base")
public class ExecuteActionBridge implements NotConfusion {

    public static class ExecuteActionRequest implements IGsonBean {
        public String type;
        public String url;
        public Map<String, String> data;
    }

    private Uri createUrl(String type, Map<String, String> params) {
        AppMethodBeat.i(453388);
        String base = "ymm://action/" + type;
        // A null or empty map yields the bare base URI with no "?" at all.
        if (params != null && params.size() != 0) {
            Set<String> keys = params.keySet();
            StringBuilder sb = new StringBuilder("?");
            for (String key : keys) {
                sb.append(key).append("=").append(params.get(key)).append("&");
            }
            sb.deleteCharAt(sb.length() - 1);
            Uri uri = Uri.parse(base + sb.toString());
            AppMethodBeat.o(453388);
            return uri;
        }

        Uri uri = Uri.parse(base);
        AppMethodBeat.o(453388);
        return uri;
    }

    private JSONObject parseParam(Uri uri) {
        AppMethodBeat.i(453389);
        JSONObject object = new JSONObject();
        Set<String> keys = uri.getQueryParameterNames();
        for (String key : keys) {
            try {
                // getQueryParameter returns the decoded first value of a repeated key, so
                // "?a=1&a=2" stores a="1"; a JSONException is printed and that key skipped.
                object.put(key, uri.getQueryParameter(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(453389);
        return object;
    }
}
