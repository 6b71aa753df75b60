/*
 * Turns a long-connection push whose action is "eventBus" into a global EventBus post of its
 * "data" object. Subscribers receive the raw JSONObject, because EventBus delivers by the event's
 * class.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.longconnection.action;

import android.content.Context;

import com.solnorix.phantom.plugin.ymm.flutter.definitions.LongConnectionOwner;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 把推送中的data作为全局事件发出：{"action":"eventBus","data":{...}}
 */
public class EventBusAction implements LongConnectionOwner.LongConnectionAction {

    @Override
    public boolean isMatch(JSONObject message) {
        // A message without a "data" object does not match, so execute never posts null.
        return "eventBus".equals(message.optString("action")) && message.optJSONObject("data") != null;
    }

    @Override
    public void execute(Context context, JSONObject message) {
        // Posts on the default EventBus; every subscriber to JSONObject gets the same instance.
        EventBus.getDefault().post(message.optJSONObject("data"));
    }
}
