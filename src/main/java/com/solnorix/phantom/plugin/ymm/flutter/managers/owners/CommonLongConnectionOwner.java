/*
 * Receives long-connection messages, logs each one, parses it as a JSON object and hands it to the
 * first registered strategy whose isMatch accepts it, together with the application, the topic and
 * every registered action. Factories append their actions and strategies in call order, so
 * strategies from an earlier registerStrategy call are tried first. A message that no strategy
 * matches is dropped after the first log line.
 */
package com.solnorix.phantom.plugin.ymm.flutter.managers.owners;

import android.app.Application;

import com.solnorix.phantom.mb.flutter.utils.HubbleLogUtil;
import com.solnorix.phantom.plugin.ymm.flutter.definitions.LongConnectionOwner;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 长链接消息：交给第一个匹配的策略投递
 */
public class CommonLongConnectionOwner implements LongConnectionOwner {

    private static final String TAG = "LongConnection";

    private final Application application;
    private final List<LongConnectionAction> actions = new ArrayList<>();
    private final List<LongConnectionStrategy> strategies = new ArrayList<>();

    public CommonLongConnectionOwner(Application application) {
        this.application = application;
    }

    public void registerAction(ActionFactory factory) {
        actions.addAll(factory.createAll());
    }

    public void registerStrategy(StrategyFactory factory) {
        strategies.addAll(factory.createAll());
    }

    @Override
    public void onMessage(String topic, String message) {
        HubbleLogUtil.log(TAG, topic + "：" + message);
        JSONObject json;
        try {
            json = new JSONObject(message);
        } catch (JSONException e) {
            HubbleLogUtil.errorLog(TAG, "消息格式错误：" + e);
            // A message that is not a JSON object is logged as an error and dropped before any
            // strategy sees it.
            return;
        }
        for (LongConnectionStrategy strategy : strategies) {
            if (strategy.isMatch(json)) {
                strategy.execute(application, topic, json, actions);
                return;
            }
        }
    }
}
