/*
 * Reports each size change of the loaded DaVinci view to the page as "onSizeChange", with width
 * and height turned from pixels into dp through ScreenUtil.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.davinci.senders;

import java.util.HashMap;
import java.util.Map;

import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.davinci.common.BaseDavinEventSender;
import com.solnorix.phantom.plugin.ymm.flutter.MBThreshApplication;
import com.solnorix.phantom.plugin.ymm.flutter.utils.ScreenUtil;

/**
 * Tells the page the loaded view's new size (dp), so the page can size its slot.
 */
public class SizeChangeEventSender extends BaseDavinEventSender {
    @Override
    public void onSizeChange(int width, int height) {
        // A fresh map for each event.
        Map<String, Object> args = new HashMap<>();
        // Converted with the plugin context, the same one the container uses.
        args.put("width", ScreenUtil.px2dp(MBThreshApplication.getPluginContext(), width));
        args.put("height", ScreenUtil.px2dp(MBThreshApplication.getPluginContext(), height));
        // Sent only while an owner is attached.
        send("onSizeChange", args);
    }
}
