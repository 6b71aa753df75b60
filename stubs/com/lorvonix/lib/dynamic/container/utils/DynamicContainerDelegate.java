// Stand-in for the dynamic-container library's delegate: makes a page's life-cycle events and logs its visit
// and user-behaviour reports (with the container's metric module and params).
package com.lorvonix.lib.dynamic.container.utils;

import com.lorvonix.lib.dynamic.container.bean.IDynamicContainer;
import com.lorvonix.lib.dynamic.container.dispatch.DynamicEvent;
import com.lorvonix.lib.log.statistics.Ymmlog;

import java.util.HashMap;
import java.util.Map;

public class DynamicContainerDelegate {
    private static final String TAG = "DynamicContainer";
    private IDynamicContainer container;

    public DynamicContainerDelegate(IDynamicContainer container) {
        this.container = container;
    }

    public DynamicEvent generatePageLifeEvent(String lifeCycleEvent) {
        Map<String, Object> data = new HashMap<>();
        data.put("bundleName", container.getBundleName());
        data.put("pageName", container.getPageName());
        return new DynamicEvent(lifeCycleEvent, data);
    }

    public void reportEnterToHubble() {
        Ymmlog.i(TAG, "enter " + container.getMetricModuleName() + " " + container.getMetricParams("enter"));
    }

    public void reportUserBehavior(String lifeCycleEvent) {
        Ymmlog.i(TAG, lifeCycleEvent + " " + container.getMetricModuleName() + " " + container.getMetricParams(lifeCycleEvent));
    }

    public void destroy() {
        container = null;
    }
}
