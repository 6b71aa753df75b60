/*
 * Event actuator that hands the name and data of a callThresh action to each stacked Thresh page
 * that findByModulePage returns for modulePage.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.events;

import com.solnorix.phantom.plugin.ymm.flutter.commons.models.ThreshStackInfo;
import com.solnorix.phantom.plugin.ymm.flutter.definitions.EventOwner;
import com.solnorix.phantom.plugin.ymm.flutter.managers.ThreshStackManage;

import org.json.JSONObject;

/**
 * 把事件发给指定页面：{"action":"callThresh","modulePage":"bundle-page","name":"...","data":{...}}
 */
public class CallThreshEvent implements EventOwner.EventActuator {

    @Override
    public boolean isMatch(JSONObject data) {
        return "callThresh".equals(data.optString("action"));
    }

    @Override
    public void execute(JSONObject data) {
        // optString gives an empty string for a missing key, and opt gives null data. If no page
        // matches, nothing is sent.
        for (ThreshStackInfo info : ThreshStackManage.getInstance().findByModulePage(data.optString("modulePage"))) {
            info.getThreshOwner().execEventMessage(data.optString("name"), data.opt("data"));
        }
    }
}
