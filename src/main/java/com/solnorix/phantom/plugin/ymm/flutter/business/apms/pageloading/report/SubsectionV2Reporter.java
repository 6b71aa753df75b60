/*
 * Logs one INFO record to the thresh tracker with the stage durations and the versions as two
 * separate JSON texts behind the bundle-page key.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.apms.pageloading.report;

import com.google.gson.Gson;
import com.lorvonix.lib.tracker.service.tracker.model.LogLevel;
import com.mb.framework.MBModule;
import com.solnorix.phantom.mb.flutter.definition.ThreshRouter;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.pageloading.definition.PageLoadingReporter;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.pageloading.model.SubsectionInfo;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.pageloading.model.VersionInfo;

/**
 * Reports the stages and versions of the page in one record keyed by "bundle-page":
 * "pageLoadingV2==>bundle-page==>{subsection}==>{version}".
 */
public class SubsectionV2Reporter implements PageLoadingReporter {
    private final ThreshRouter router;
    private final SubsectionInfo info;
    private final VersionInfo versionInfo;

    public SubsectionV2Reporter(ThreshRouter router, SubsectionInfo info, VersionInfo versionInfo) {
        this.router = router;
        this.info = info;
        this.versionInfo = versionInfo;
    }

    @Override
    public void report() {
        // Unlike SubsectionReporter, this sends no start time, and bundle and page sit in the
        // prefix rather than in the JSON. Null version fields are left out, and a null versionInfo
        // is written as null.
        Gson gson = new Gson();
        MBModule.of("thresh").tracker()
                .log(LogLevel.INFO, "pageLoadingV2==>" + router.getBundleName() + "-" + router.getPageName()
                        + "==>" + gson.toJson(info) + "==>" + gson.toJson(versionInfo))
                .track();
    }
}
