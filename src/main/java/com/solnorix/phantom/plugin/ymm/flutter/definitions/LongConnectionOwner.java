/*
 * Takes long-connection messages by topic as raw strings. Strategies and actions both test a
 * message as JSON. A strategy also gets the topic and the list of actions, so it chooses which of
 * those actions run.
 */
package com.solnorix.phantom.plugin.ymm.flutter.definitions;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;

/**
 * 长链接消息处理：策略决定怎么投递，动作决定做什么
 */
public interface LongConnectionOwner {

    void onMessage(String topic, String message);

    interface LongConnectionAction {
        boolean isMatch(JSONObject message);

        void execute(Context context, JSONObject message);
    }

    interface LongConnectionStrategy {
        boolean isMatch(JSONObject message);

        void execute(Context context, String topic, JSONObject message, List<LongConnectionAction> actions);
    }

    interface ActionFactory {
        List<LongConnectionAction> createAll();
    }

    interface StrategyFactory {
        List<LongConnectionStrategy> createAll();
    }
}
