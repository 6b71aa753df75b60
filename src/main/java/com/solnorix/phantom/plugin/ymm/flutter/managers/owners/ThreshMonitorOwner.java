/*
 * Gives each thresh page a fresh set of monitors. When a page attaches, the registered factory
 * creates the monitors, each one is proxied, hooked into that page's lifecycle, and held against
 * its `ThreshOwner`. On the page's `onCreate`, each held monitor gets one `monitor` call and the
 * map entry is removed. `register` must come before pages attach, and `init` must run for any
 * callbacks to arrive.
 */
package com.solnorix.phantom.plugin.ymm.flutter.managers.owners;

import android.app.Activity;

import com.solnorix.phantom.mb.flutter.definition.ThreshRouter;
import com.solnorix.phantom.mb.flutter.facade.MBThresh;
import com.solnorix.phantom.plugin.ymm.flutter.definitions.MonitorOwner;
import com.solnorix.phantom.plugin.ymm.flutter.managers.MBProxyManager;

import io.manbang.frontend.thresh.definitions.ThreshOwner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * thresh页面监控的管理器
 */
public class ThreshMonitorOwner implements MonitorOwner {

    /**
     * Stays `null` until `register` is called. Until then, pages that attach get no monitors.
     */
    private ThreshMonitorFactory factory;
    private final Map<ThreshOwner, List<ThreshMonitor>> monitorMap = new HashMap<>();

    public ThreshMonitorOwner() {
    }

    @Override
    public void register(ThreshMonitorFactory threshMonitorFactory) {
        factory = threshMonitorFactory;
    }

    @Override
    public void init() {
        MBThresh.registerLifecycle(this);
    }

    @Override
    public void onAttach(ThreshOwner threshOwner) {
        if (factory == null) return;
        // New monitors are created for each page, so monitors are never shared between pages.
        List<ThreshMonitor> list = factory.createAll();
        List<ThreshMonitor> proxyList = new ArrayList<>();
        for (ThreshMonitor monitor : list) {
            // 代理
            monitor = MBProxyManager.getInstance(ThreshMonitor.class).proxy(monitor);
            // 注册回调
            threshOwner.registerLifeCycle(monitor);
            proxyList.add(monitor);
        }
        // The map holds an entry only between attach and create. An owner attached twice before
        // create keeps only the second list, although the first list's monitors stay registered on
        // its lifecycle.
        monitorMap.put(threshOwner, proxyList);
    }

    @Override
    public void onCreate(Activity activity, ThreshRouter threshRouter, ThreshOwner threshOwner) {
        List<ThreshMonitor> list = monitorMap.get(threshOwner);
        // A create with no earlier attach, or with no factory set, does nothing.
        if (list == null) return;
        for (ThreshMonitor monitor : list) {
            monitor.monitor(activity, threshRouter, threshOwner);
        }
        // Removing the entry makes `monitor` run once per owner. The monitors stay registered on
        // the owner's own lifecycle.
        monitorMap.remove(threshOwner);
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }
}
