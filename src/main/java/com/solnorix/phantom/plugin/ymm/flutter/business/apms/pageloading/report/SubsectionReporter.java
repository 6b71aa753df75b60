/*
 * Logs one INFO record to the thresh tracker that holds bundle, page, start time, every stage
 * duration and the versions as a single JSON text.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.apms.pageloading.report;

import com.google.gson.Gson;
import com.lorvonix.lib.tracker.service.tracker.model.LogLevel;
import com.mb.framework.MBModule;
import com.solnorix.phantom.mb.flutter.definition.ThreshRouter;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.pageloading.definition.PageLoadingReporter;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.pageloading.model.SubsectionInfo;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.pageloading.model.VersionInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports all loading stages of the page in one tracker record, with the versions and the
 * container's start time: "pageLoading==>{json}".
 */
public class SubsectionReporter implements PageLoadingReporter {
    private final ThreshRouter router;
    private final SubsectionInfo info;
    private final VersionInfo versionInfo;
    private final long startTime;

    public SubsectionReporter(ThreshRouter router, SubsectionInfo info, VersionInfo versionInfo, long startTime) {
        this.router = router;
        this.info = info;
        this.versionInfo = versionInfo;
        this.startTime = startTime;
    }

    @Override
    public void report() {
        // A HashMap, so the key order in the JSON is not fixed. Gson writes all nine public fields
        // of SubsectionInfo and, by default, leaves out null version fields.
        Map<String, Object> record = new HashMap<>();
        record.put("bundleName", router.getBundleName());
        record.put("pageName", router.getPageName());
        record.put("startTime", startTime);
        record.put("subsection", info);
        record.put("version", versionInfo);
        // Example: bundle b and page p give pageLoading==> followed by one JSON object containing
        // "bundleName":"b" and "pageName":"p".
        MBModule.of("thresh").tracker().log(LogLevel.INFO, "pageLoading==>" + new Gson().toJson(record)).track();
    }
}
