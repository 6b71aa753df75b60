/*
 * Builds a flat map of page-loading metrics from one PageShowInfo: durations derived from its
 * timestamps, time elapsed since its start time, and its network time and version strings copied
 * as they are.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.apms.pageloading.utils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.pageloading.model.PageShowInfo;

import java.util.HashMap;
import java.util.Map;

public class PageMonitorUtil {

    public static Map<String, Object> monitorPerformance(PageShowInfo pageShowInfo) {
        AppMethodBeat.i(455967);
        Map<String, Object> performance = new HashMap<>();
        long pageCreateTimestamp = pageShowInfo.getPageCreateTimestamp();
        long pageLoadTimestamp = pageShowInfo.getPageLoadTimestamp();
        long pageShowTimestamp = pageShowInfo.getPageShowTimestamp();

        // Depends on when this runs: a start time of 1000 read at 1500 gives 500.
        long currentRealTime = System.currentTimeMillis() - pageShowInfo.getStartTime();
        performance.put("currentRealTime", currentRealTime);
        // Both durations are measured from the create timestamp: create 100, load 300 and show 450
        // give render_time 200 and all_load_time 350.
        performance.put("all_load_time", pageShowTimestamp - pageCreateTimestamp);
        performance.put("render_time", pageLoadTimestamp - pageCreateTimestamp);
        performance.put("network_time", pageShowInfo.getNetworkTime());
        performance.put("flutterVersion", pageShowInfo.getFlutterVersion());
        performance.put("jsVersion", pageShowInfo.getJsVersion());
        AppMethodBeat.o(455967);
        return performance;
    }

}
