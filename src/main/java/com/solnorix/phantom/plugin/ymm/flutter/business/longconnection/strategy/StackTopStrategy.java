/*
 * Sends long-connection messages with action "stackTop" to the thresh page on top of the stack, as
 * an event named after the push topic. It ignores the action list it is given. Its ACTION constant
 * is also what DefaultStrategy excludes.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.longconnection.strategy;

import android.content.Context;

import com.solnorix.phantom.plugin.ymm.flutter.definitions.LongConnectionOwner;
import com.solnorix.phantom.plugin.ymm.flutter.managers.ThreshStackManage;

import io.manbang.frontend.thresh.definitions.ThreshOwner;

import org.json.JSONObject;

import java.util.List;

/**
 * 栈顶策略：把推送以topic为事件名发给栈顶页面：{"action":"stackTop",...}
 */
public class StackTopStrategy implements LongConnectionOwner.LongConnectionStrategy {

    /**
     * Package-visible so DefaultStrategy tests the same string; changing it moves messages between
     * the two strategies.
     */
    static final String ACTION = "stackTop";

    @Override
    public boolean isMatch(JSONObject message) {
        // Exact match only; the complement of DefaultStrategy.isMatch.
        return ACTION.equals(message.optString("action"));
    }

    @Override
    public void execute(Context context, String topic, JSONObject message, List<LongConnectionOwner.LongConnectionAction> actions) {
        // With no thresh page on top, the message is dropped.
        ThreshOwner owner = ThreshStackManage.getInstance().getTopThreshOwner();
        if (owner != null) {
            // The topic becomes the event name and the whole message, including "action", becomes
            // the event body.
            owner.execEventMessage(topic, message);
        }
    }
}
