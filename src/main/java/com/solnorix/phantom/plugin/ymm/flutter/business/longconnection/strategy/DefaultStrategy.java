/*
 * Picks up every long-connection message except those with action "stackTop" and runs each
 * registered action that matches it. Because it matches whatever StackTopStrategy rejects, the two
 * strategies split messages between them with no overlap.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.longconnection.strategy;

import android.content.Context;

import com.solnorix.phantom.plugin.ymm.flutter.definitions.LongConnectionOwner;

import org.json.JSONObject;

import java.util.List;

/**
 * 默认策略：执行所有匹配的动作
 */
public class DefaultStrategy implements LongConnectionOwner.LongConnectionStrategy {

    @Override
    public boolean isMatch(JSONObject message) {
        // Also true when "action" is missing, since optString yields "", which differs from
        // "stackTop".
        return !StackTopStrategy.ACTION.equals(message.optString("action"));
    }

    @Override
    public void execute(Context context, String topic, JSONObject message, List<LongConnectionOwner.LongConnectionAction> actions) {
        // Runs every matching action in list order and does not stop at the first; an empty list
        // does nothing.
        for (LongConnectionOwner.LongConnectionAction action : actions) {
            if (action.isMatch(message)) {
                action.execute(context, message);
            }
        }
    }
}
