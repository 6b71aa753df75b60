/*
 * Opens the "url" of a long-connection push whose action is "schemaUrl". It goes through
 * JumpUrlEvent.open, so it follows the same empty-URL and unresolved-route rules, but uses the
 * context the connection passes in.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.longconnection.action;

import android.content.Context;

import com.solnorix.phantom.plugin.ymm.flutter.business.events.JumpUrlEvent;
import com.solnorix.phantom.plugin.ymm.flutter.definitions.LongConnectionOwner;

import org.json.JSONObject;

/**
 * 打开推送中的url：{"action":"schemaUrl","url":"..."}
 */
public class SchemaUrlAction implements LongConnectionOwner.LongConnectionAction {

    @Override
    public boolean isMatch(JSONObject message) {
        // A missing action reads as "" and does not match.
        return "schemaUrl".equals(message.optString("action"));
    }

    @Override
    public void execute(Context context, JSONObject message) {
        // Uses the connection's context rather than ContextUtil; open still adds the new-task
        // flag.
        JumpUrlEvent.open(context, message.optString("url"));
    }
}
