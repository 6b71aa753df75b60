/*
 * Handles "jumpUrl" events by routing the event's "url" through Router and starting the activity
 * it resolves to. The static open is shared, so push messages (SchemaUrlAction) and the finish
 * variant (JumpUrlAndFinishEvent) use the same routing, empty-URL and no-route rules.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.events;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.scheme.Router;
import com.solnorix.phantom.plugin.ymm.flutter.definitions.EventOwner;

import org.json.JSONObject;

/**
 * 打开事件中的url：{"action":"jumpUrl","url":"..."}
 */
public class JumpUrlEvent implements EventOwner.EventActuator {

    @Override
    public boolean isMatch(JSONObject data) {
        // optString gives "" for a missing action, so such events never match.
        return "jumpUrl".equals(data.optString("action"));
    }

    @Override
    public void execute(JSONObject data) {
        // Uses the app-wide context from ContextUtil, not a page context, which is why open adds
        // the new-task flag.
        open(ContextUtil.get(), data.optString("url"));
    }

    public static void open(Context context, String url) {
        // A null or empty URL opens nothing and returns quietly.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Router decides the target; a URL it cannot resolve yields null and is ignored.
        Intent intent = Router.route(context, Uri.parse(url));
        if (intent != null) {
            // Android needs this flag to start an activity from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
