/*
 * Builds a WhiteScreenReportInfo from the page, stage, crash and request state given at
 * construction, and sends it with the thresh tracker as an error named ThreshWhiteScreen.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.impls;

import com.mb.framework.MBModule;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.definition.WhiteScreenReporter;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.model.ErrorCode;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.model.ThreshCrashNotify;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.model.ThreshNetRequest;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.model.WhiteScreenPageInfo;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.model.WhiteScreenReportInfo;

import java.util.List;
import java.util.Map;

/**
 * Reports a white page to the tracker as an error: the report (stages that never succeeded,
 * crashes, abnormal requests, page info) as message and the page's step log as stack.
 */
public class WhiteScreenReporterManager implements WhiteScreenReporter {
    private final List<ErrorCode> stageInfo;
    private final ThreshNetRequest netRequest;
    private final ThreshCrashNotify crashNotify;
    private final WhiteScreenPageInfo pageInfo;
    private final Map<String, String> stepInfo;

    public WhiteScreenReporterManager(List<ErrorCode> stageInfo, ThreshNetRequest netRequest, ThreshCrashNotify crashNotify,
                                      WhiteScreenPageInfo pageInfo, Map<String, String> stepInfo) {
        this.stageInfo = stageInfo;
        this.netRequest = netRequest;
        this.crashNotify = crashNotify;
        this.pageInfo = pageInfo;
        this.stepInfo = stepInfo;
    }

    /**
     * One tracker record per call, with the stack text taken from the step map's toString.
     */
    @Override
    public void report(float whiteRate, String base64Bp, String base64Bitmap) {
        WhiteScreenReportInfo info = new WhiteScreenReportInfo();
        info.pageName = pageInfo.pageName;
        info.moduleName = pageInfo.moduleName;
        // Set true whatever whiteRate is passed.
        info.isWhiteScreen = true;
        info.whiteScreenRate = whiteRate;
        // Writes into the shared pageInfo object, so callers holding it see the change. Example: a
        // startTime 1000 ms before now gives during 1000.
        pageInfo.during = System.currentTimeMillis() - pageInfo.startTime;
        info.pageInfo = pageInfo;
        info.initKeyNodeInfo(stageInfo);
        info.initCrashInfo(crashNotify);
        info.initAbnormalNetworkInfo(netRequest);
        MBModule.of("thresh").tracker()
                .errorWithStack("ThreshWhiteScreen", info.toString(), stepInfo.toString())
                .track();
    }
}
