/*
 * Mutable holder of stage durations, which the reporters log or serialize with Gson.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.apms.pageloading.model;

import java.util.Map;

/**
 * Durations (ms) of the stages of one page load.
 */
public class SubsectionInfo {
    public long flutterFirstFrame;
    public long threshFirstShow;
    public long scriptLoad;
    public long scriptExecution;
    public long threshFirstFrame;
    public long allLoadTime;
    public long renderTime;
    public long networkTime;
    public long currentRealTime;

    /**
     * Takes the durations of PageMonitorUtil.monitorPerformance.
     */
    public void init(Map<String, Object> performance) {
        // Each key must map to a Long: a missing key unboxes null and throws NullPointerException,
        // and an Integer throws ClassCastException. Only these four fields are set here.
        allLoadTime = (Long) performance.get("all_load_time");
        renderTime = (Long) performance.get("render_time");
        networkTime = (Long) performance.get("network_time");
        currentRealTime = (Long) performance.get("currentRealTime");
    }
}
