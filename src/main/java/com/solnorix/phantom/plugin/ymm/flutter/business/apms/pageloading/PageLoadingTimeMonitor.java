/*
 * Measures how long a Thresh page takes to start and reports the results. monitor() stores the
 * router and opens a render-time tracking event. onCreate sets startTime, the baseline for every
 * elapsed value. The Flutter first frame, the first "threshFirstFrame" Dart call and the script
 * load and execute phases write their durations into one shared SubsectionInfo. When JS sends
 * "pageDidShow" with a params map, that payload is combined with the collected timings and passed
 * to four reporters in turn. monitor() must run before pageDidShow, or no report is made. onCreate
 * must run before the frame events, or they are measured from zero.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.apms.pageloading;

import android.app.Activity;

import com.solnorix.phantom.mb.flutter.definition.ThreshRouter;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.pageloading.definition.PageLoadingReporter;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.pageloading.model.PageShowInfo;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.pageloading.model.SubsectionInfo;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.pageloading.model.VersionInfo;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.pageloading.report.HubbleReporter;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.pageloading.report.SeparatedReporter;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.pageloading.report.SubsectionReporter;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.pageloading.report.SubsectionV2Reporter;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.pageloading.utils.PageMonitorUtil;
import com.solnorix.phantom.plugin.ymm.flutter.definitions.MonitorOwner;
import com.lorvonix.lib.log.statistics.Ymmlog;
import com.lorvonix.lib.tracker.service.pub.CommonTimeCostEvent;
import com.lorvonix.lib.tracker.service.pub.TrackHelper;

import io.manbang.frontend.thresh.commons.proxies.ThreshOwnerLifeCycleProxy;
import io.manbang.frontend.thresh.definitions.ThreshOwner;
import io.manbang.frontend.thresh.definitions.ThreshOwnerLifeCycle;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * thresh页面启动耗时监控
 */
public class PageLoadingTimeMonitor extends ThreshOwnerLifeCycleProxy implements MonitorOwner.ThreshMonitor {
    /**
     * thresh打开开始时间
     */
    private long startTime;
    /**
     * Holds durations in milliseconds. The same instance is filled by the callbacks and then
     * handed to the separated and subsection reporters.
     */
    private final SubsectionInfo subsectionInfo = new SubsectionInfo();
    /**
     * Stays null until monitor() runs. While it is null, pageDidShow is ignored.
     */
    private ThreshRouter threshRouter;

    /**
     * Zero means the matching start state has not arrived yet. The end-state branches check for
     * this.
     */
    private long loadScriptStart;
    private long executeScriptStart;

    /**
     * 第一阶段，通过{@link TrackHelper#trackCommonTimeCostPageRenderStart} 埋点
     */
    private CommonTimeCostEvent startEvent;

    @Override
    public void monitor(Activity activity, ThreshRouter router, ThreshOwner owner) {
        threshRouter = router;
        // Dereferences the router, so monitor() needs a non-null router.
        startEvent = TrackHelper.trackCommonTimeCostPageRenderStart(threshRouter.getPageName());
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        // Baseline for all elapsed values. For example, if onCreate runs at 1000 ms and the first
        // Flutter frame at 1450 ms, flutterFirstFrame becomes 450.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onFlutterFirstFrame() {
        super.onFlutterFirstFrame();
        // Each call overwrites the value, so the last first-frame callback wins.
        subsectionInfo.flutterFirstFrame = System.currentTimeMillis() - startTime;
    }

    @Override
    public void onDartCallNative(String name, Map<String, Object> arguments) {
        super.onDartCallNative(name, arguments);
        if ("threshFirstFrame".equals(name)) {
            // A value of zero or less means unset, so only the first "threshFirstFrame" call is
            // recorded and later calls are ignored.
            if (subsectionInfo.threshFirstShow <= 0) {
                subsectionInfo.threshFirstShow = System.currentTimeMillis() - startTime;
            }
        }
    }

    @Override
    public void onLoadScriptStateChange(ThreshOwnerLifeCycle.LoadScriptState state) {
        super.onLoadScriptStateChange(state);
        if (state == ThreshOwnerLifeCycle.LoadScriptState.LoadScriptStart) {
            loadScriptStart = System.currentTimeMillis();
        } else if (state == ThreshOwnerLifeCycle.LoadScriptState.ExecuteScriptStart) {
            executeScriptStart = System.currentTimeMillis();
        } else if (state == ThreshOwnerLifeCycle.LoadScriptState.LoadScriptEnd) {
            // Without this guard, an end state with no start state would subtract zero from the
            // current epoch time and store a huge duration.
            if (loadScriptStart != 0L) {
                subsectionInfo.scriptLoad = System.currentTimeMillis() - loadScriptStart;
            }
        } else if (state == ThreshOwnerLifeCycle.LoadScriptState.ExecuteScriptEnd) {
            if (executeScriptStart != 0L) {
                subsectionInfo.scriptExecution = System.currentTimeMillis() - executeScriptStart;
            }
        }
    }

    @Override
    public void onJSCallNative(String name, Map<String, Object> arguments) {
        super.onJSCallNative(name, arguments);
        // arguments is read before the name is checked, so it must be non-null for every JS call.
        // A non-Map "params" value is treated as absent.
        Map params = arguments.get("params") instanceof Map ? (Map) arguments.get("params") : null;
        // A second pageDidShow that passes these checks builds and sends every report again.
        if ("pageDidShow".equals(name) && params != null && threshRouter != null) {
            PageShowInfo pageShowInfo = PageShowInfo.parse(params);
            pageShowInfo.setStartTime(startTime);
            subsectionInfo.init(PageMonitorUtil.monitorPerformance(pageShowInfo));
            // Uses the payload's creation timestamp rather than the current time. For example, a
            // page created at 2300 ms with startTime 1000 gives 1300.
            subsectionInfo.threshFirstFrame = pageShowInfo.getPageCreateTimestamp() - startTime;
            VersionInfo versionInfo = VersionInfo.parse(pageShowInfo);
            // Reporters run in this list order, each given the same page-show, subsection and
            // version data.
            toReport(Arrays.asList(
                    new HubbleReporter(pageShowInfo, startEvent),
                    new SeparatedReporter(threshRouter, subsectionInfo),
                    new SubsectionReporter(threshRouter, subsectionInfo, versionInfo, startTime),
                    new SubsectionV2Reporter(threshRouter, subsectionInfo, versionInfo)
            ));
        }
    }

    /**
     * Each reporter gets its own try block. An Exception from one is logged and the rest still
     * run. Errors are not caught.
     */
    private void toReport(List<PageLoadingReporter> reporters) {
        for (PageLoadingReporter reporter : reporters) {
            try {
                // This local hides the startTime field and times only this reporter's report()
                // call.
                long startTime = System.currentTimeMillis();
                Ymmlog.e("PageLoadingReporter", reporter.getClass().getSimpleName() + ":开始上报");
                reporter.report();
                Ymmlog.e("PageLoadingReporter", reporter.getClass().getSimpleName() + ":开始上报完成:" + (System.currentTimeMillis() - startTime) + "ms");
            } catch (Exception e) {
                Ymmlog.e("PageLoadingReporter", e.toString());
            }
        }
    }
}
