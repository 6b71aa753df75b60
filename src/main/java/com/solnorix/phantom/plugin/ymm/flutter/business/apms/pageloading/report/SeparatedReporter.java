/*
 * Logs six stage durations to the thresh module's tracker, one INFO record for each.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.apms.pageloading.report;

import com.lorvonix.lib.tracker.service.tracker.model.LogLevel;
import com.mb.framework.MBModule;
import com.solnorix.phantom.mb.flutter.definition.ThreshRouter;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.pageloading.definition.PageLoadingReporter;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.pageloading.model.SubsectionInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reports each loading stage of the page as its own tracker record: "page_stage==>ms".
 */
public class SeparatedReporter implements PageLoadingReporter {
    private final ThreshRouter router;
    private final SubsectionInfo info;

    public SeparatedReporter(ThreshRouter router, SubsectionInfo info) {
        this.router = router;
        this.info = info;
    }

    @Override
    public void report() {
        // LinkedHashMap keeps insertion order, so the records go out in this order. renderTime,
        // networkTime and currentRealTime are not sent.
        Map<String, Long> stages = new LinkedHashMap<>();
        stages.put("flutterFirstFrame", info.flutterFirstFrame);
        stages.put("threshFirstFrame", info.threshFirstFrame);
        stages.put("threshFirstShow", info.threshFirstShow);
        stages.put("scriptLoad", info.scriptLoad);
        stages.put("scriptExecution", info.scriptExecution);
        stages.put("allLoadTime", info.allLoadTime);
        for (Map.Entry<String, Long> stage : stages.entrySet()) {
            // Example: bundle b, page p and scriptLoad 120 give the message b-p_scriptLoad==>120.
            MBModule.of("thresh").tracker()
                    .log(LogLevel.INFO, router.getBundleName() + "-" + router.getPageName() + "_" + stage.getKey() + "==>" + stage.getValue())
                    .track();
        }
    }
}
