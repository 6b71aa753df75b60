/*
 * Handles "jumpUrlAndFinish" events by reusing the URL opening of JumpUrlEvent and then finishing
 * the activity of the top thresh stack entry. The finish runs even when the URL was empty and
 * nothing opened.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.events;

import com.solnorix.phantom.plugin.ymm.flutter.commons.models.ThreshStackInfo;
import com.solnorix.phantom.plugin.ymm.flutter.managers.ThreshStackManage;

import org.json.JSONObject;

/**
 * 打开事件中的url并关闭栈顶页面：{"action":"jumpUrlAndFinish","url":"..."}
 */
public class JumpUrlAndFinishEvent extends JumpUrlEvent {

    /**
     * Matches only the exact action "jumpUrlAndFinish"; a missing action reads as "" and fails.
     */
    @Override
    public boolean isMatch(JSONObject data) {
        return "jumpUrlAndFinish".equals(data.optString("action"));
    }

    @Override
    public void execute(JSONObject data) {
        // Opens the URL first, so the page to finish is looked up only after the new one has been
        // asked for.
        super.execute(data);
        ThreshStackInfo top = ThreshStackManage.getInstance().getTopStack();
        // Both the stack entry and its activity can be absent, and then nothing is finished.
        if (top != null && top.getActivity() != null) {
            top.getActivity().finish();
        }
    }
}
