/*
 * Page monitoring that is itself an MBThreshLifecycle, with monitors registered through factories
 * and an init step. Each monitor receives owner lifecycle calls and is handed a page's activity,
 * router and owner.
 */
package com.solnorix.phantom.plugin.ymm.flutter.definitions;

import android.app.Activity;

import com.solnorix.phantom.mb.flutter.definition.MBThreshLifecycle;
import com.solnorix.phantom.mb.flutter.definition.ThreshRouter;

import io.manbang.frontend.thresh.definitions.ThreshOwner;
import io.manbang.frontend.thresh.definitions.ThreshOwnerLifeCycle;

import java.util.List;

/**
 * 页面监控管理
 */
public interface MonitorOwner extends MBThreshLifecycle {

    void register(ThreshMonitorFactory factory);

    void init();

    interface ThreshMonitor extends ThreshOwnerLifeCycle {
        void monitor(Activity activity, ThreshRouter router, ThreshOwner owner);
    }

    interface ThreshMonitorFactory {
        List<ThreshMonitor> createAll();
    }
}
