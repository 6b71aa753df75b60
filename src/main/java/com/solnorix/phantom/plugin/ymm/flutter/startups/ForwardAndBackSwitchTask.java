/*
 * Sends an "appToForward" or "appToBack" event to the topmost Thresh page when the app changes
 * between foreground and background. It listens through ActivityStack's show-state callback and
 * reads the top entry from ThreshStackManage. The event is delivered only when that page's bundle
 * and page names match an entry in the list for that direction.
 */
package com.solnorix.phantom.plugin.ymm.flutter.startups;

import android.app.Application;

import com.solnorix.phantom.mb.flutter.definition.ThreshRouter;
import com.solnorix.phantom.plugin.ymm.flutter.commons.models.ThreshStackInfo;
import com.solnorix.phantom.plugin.ymm.flutter.definitions.StartUpOwner;
import com.solnorix.phantom.plugin.ymm.flutter.managers.ThreshStackManage;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ActivityStack;

import io.manbang.frontend.thresh.definitions.ThreshOwner;

import java.util.ArrayList;
import java.util.List;

/**
 * 在前后台切换时向配置的 thresh 页面发送事件消息
 */
public class ForwardAndBackSwitchTask implements StartUpOwner.StartUpTask {
    /**
     * Each list holds exact bundle-name and page-name pairs. A duplicate pair would deliver the
     * same event twice.
     */
    private final List<ConfigInfo> appToBackConfigInfoList = new ArrayList<>();
    private final List<ConfigInfo> appToForwardConfigInfoList = new ArrayList<>();

    public ForwardAndBackSwitchTask() {
        appToBackConfigInfoList
                .add(new ConfigInfo("shortdistance", "shortDistance-orderDetail"));
        appToForwardConfigInfoList
                .add(new ConfigInfo("trade", "confirmDriverPage"));
    }

    @Override
    public void init(Application context) {
        // The callback is a method reference to this instance, so the configured lists stay
        // reachable for as long as ActivityStack keeps the callback.
        ActivityStack.getInstance().addShowStateCallback(this::notifyForwardAndBackChange);
    }

    /**
     * For example, when the app goes to the background with the top page being bundle
     * "shortdistance" and page "shortDistance-orderDetail", "appToBack" is sent with null
     * arguments. Only the top stack entry is examined, and any missing stack, router or owner ends
     * the call silently.
     */
    private void notifyForwardAndBackChange(boolean isForward) {
        ThreshStackInfo threshStackInfo = ThreshStackManage.getInstance().getTopStack();
        if (threshStackInfo == null) {
            return;
        }
        ThreshRouter threshRouter = threshStackInfo.getThreshRouter();
        ThreshOwner threshOwner = threshStackInfo.getThreshOwner();
        if (threshRouter == null || threshOwner == null) {
            return;
        }
        String bundleName = threshRouter.getBundleName();
        String pageName = threshRouter.getPageName();
        List<ConfigInfo> configInfoList = isForward ? appToForwardConfigInfoList : appToBackConfigInfoList;
        String eventName = isForward ? "appToForward" : "appToBack";
        for (ConfigInfo configInfo : configInfoList) {
            // equals is called on the configured value, so a null bundle or page name from the
            // router just fails to match.
            if (configInfo.bundleName.equals(bundleName)
                    && configInfo.pageName.equals(pageName)) {
                threshOwner.execEventMessage(eventName, null);
            }
        }
    }

    private static class ConfigInfo {
        String bundleName;
        String pageName;

        ConfigInfo(String bundleName, String pageName) {
            this.bundleName = bundleName;
            this.pageName = pageName;
        }
    }

}
