/*
 * Snapshot of a page being opened, taken at construction and serialized to JSON for a report. It
 * copies the page name, bundle name and route list text from the router, the context's class name,
 * the start time and the class names of all alive activities. toString sets during to the time
 * elapsed since construction.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.model;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.mb.flutter.definition.ThreshRouter;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ActivityStack;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.plugin.service.IPluginController;

import java.util.ArrayList;
import java.util.List;

public class WhiteScreenPageInfo {
    public String pageName;
    public String moduleName;
    public String routeUrl;
    public long startTime;
    public long during;
    public String fromContextName;
    public List<String> activityStackList;

    public WhiteScreenPageInfo(ThreshRouter router, Context context) {
        AppMethodBeat.i(456079);
        pageName = router.getPageName();
        moduleName = router.getBundleName();
        // routeUrl stays null when there is no origin list, and Gson then leaves it out.
        if (router.getOriginThreshRouterList() != null) {
            routeUrl = router.getOriginThreshRouterList().toString();
        }
        fromContextName = context.getClass().getSimpleName();
        activityStackList = new ArrayList<>();
        startTime = System.currentTimeMillis();
        List<Activity> list = ActivityStack.getInstance().getAllAliveActivities();
        for (Activity activity : list) {
            // When the controller returns a real plugin activity, that activity is named instead
            // of the hosting one.
            IPluginController pluginController = ApiManager.getImpl(IPluginController.class);
            Activity pluginRealActivity = pluginController.getPluginRealActivity(activity);
            if (pluginRealActivity != null) {
                activity = pluginRealActivity;
            }
            activityStackList.add(activity.getClass().getSimpleName());
        }
        AppMethodBeat.o(456079);
    }

    @Override
    public String toString() {
        AppMethodBeat.i(456080);
        // toString writes during as a side effect; Gson serializes a nested instance from its
        // fields, so there during holds the last value stored here, or 0 if toString was never
        // called.
        during = System.currentTimeMillis() - startTime;
        String string = new Gson().toJson(this);
        AppMethodBeat.o(456080);
        return string;
    }
}
