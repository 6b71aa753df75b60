/*
 * Follows one Thresh/Flutter page through its lifecycle to detect and report a blank screen. Every
 * ErrorCode starts out as a pending stage, and each callback that signals a stage succeeded
 * removes its code, so the codes still listed at close are stages that never reported success.
 * Every callback, script-state change, bridge call and network request or response is also
 * appended to an ordered step log. monitor() must run first, because it builds the checker,
 * reporter and rate calculation that the check uses. That check runs at most once: on onPause when
 * the activity is finishing, otherwise on onDestroy.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.mb.flutter.definition.ThreshRouter;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.definition.WhiteScreenRateCalculation;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.definition.WhiteScreenReporter;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.impls.WhiteScreenChecker;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.impls.WhiteScreenReporterManager;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.impls.calculation.FastWhiteScreenRateCalculation;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.impls.calculation.ScreenshotWhiteScreenRateCalculation;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.model.ErrorCode;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.model.ThreshCrashNotify;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.model.ThreshNetRequest;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.model.WhiteScreenPageInfo;
import com.solnorix.phantom.plugin.ymm.flutter.definitions.MonitorOwner;
import com.solnorix.phantom.plugin.ymm.flutter.definitions.NetRequestMonitor;
import com.solnorix.phantom.plugin.ymm.flutter.managers.ABConfigManager;
import com.solnorix.phantom.plugin.ymm.flutter.managers.NetRequestMonitorManager;
import com.lorvonix.lib.log.statistics.Ymmlog;

import io.manbang.frontend.thresh.commons.proxies.ThreshOwnerLifeCycleProxy;
import io.manbang.frontend.thresh.definitions.ThreshOwner;
import io.manbang.frontend.thresh.definitions.ThreshOwnerLifeCycle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class WhiteScreenMonitor extends ThreshOwnerLifeCycleProxy implements MonitorOwner.ThreshMonitor, NetRequestMonitor {
    /**
     * Pending stages, seeded with all ErrorCode values and handed to the checker and reporter in
     * monitor(). Entries are removed from lifecycle callbacks while the list may also be read,
     * which the copy-on-write list permits.
     */
    private final List<ErrorCode> stageInfo;
    private final ThreshNetRequest netRequest;
    private final ThreshCrashNotify threshCrashNotify;
    /**
     * Step log keyed by addStepInfo. Insertion order is kept, so the log reads in callback order.
     */
    private final Map<String, String> stepInfoMap;
    /**
     * One-shot check task. checkWhiteScreen() sets it to null after running it, so later calls do
     * nothing.
     */
    private Runnable checkWhiteScreen;
    private WhiteScreenChecker checker;
    private WhiteScreenReporter reporter;
    private WhiteScreenRateCalculation calculation;

    public WhiteScreenMonitor() {
        AppMethodBeat.i(456035);
        this.stageInfo = new CopyOnWriteArrayList<>(ErrorCode.values());
        this.netRequest = new ThreshNetRequest();
        this.threshCrashNotify = new ThreshCrashNotify();
        this.stepInfoMap = new LinkedHashMap<>();
        // The fields checker, calculation and reporter are read when the task runs, not when it is
        // built. They are null until monitor() assigns them. The check's callback passes the
        // measured rate and both base64 images to the reporter.
        this.checkWhiteScreen = new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(456033);
                addStepInfo("checkWhiteScreen");
                checker.check(calculation, (whiteRate, base64Bitmap) -> {
                    AppMethodBeat.i(456034);
                    reporter.report(whiteRate, calculation.base64Bp(), base64Bitmap);
                    AppMethodBeat.o(456034);
                });
                AppMethodBeat.o(456033);
            }
        };
        AppMethodBeat.o(456035);
    }


    /**
     * Creates the per-page collaborators. An A/B flag picks the rate calculation: the fast variant
     * works from the owner, the screenshot variant from its Flutter engine. Registering under this
     * activity routes network callbacks here until onDestroy unregisters it. The router details
     * are logged first, so each step log starts with which page it belongs to.
     */
    @Override
    public void monitor(Activity activity, ThreshRouter router, ThreshOwner owner) {
        AppMethodBeat.i(456036);
        WhiteScreenPageInfo pageInfo = new WhiteScreenPageInfo(router, activity);
        checker = new WhiteScreenChecker(pageInfo, stageInfo, netRequest, threshCrashNotify);
        reporter = new WhiteScreenReporterManager(stageInfo, netRequest, threshCrashNotify, pageInfo, stepInfoMap);
        if (ABConfigManager.getInstance().isDartWhiteScreenCalculation()) {
            calculation = new FastWhiteScreenRateCalculation(owner);
        } else {
            calculation = new ScreenshotWhiteScreenRateCalculation(owner.getFlutterEngine());
        }
        NetRequestMonitorManager.getInstance().register(activity, this);
        addStepInfo("url==>" + router.getRouter());
        addStepInfo("bundleName==>" + router.getBundleName());
        addStepInfo("pageName==>" + router.getPageName());
        addStepInfo("activity==>" + activity.getClass().getSimpleName());
        AppMethodBeat.o(456036);
    }

    /**
     * Reaching onCreate marks the XRay stage as loaded.
     */
    @Override
    public void onCreate(Activity activity) {
        AppMethodBeat.i(456037);
        super.onCreate(activity);
        onXRayLoadSuccess();
        addStepInfo("Lifecycle==>onCreate");
        AppMethodBeat.o(456037);
    }

    /**
     * The first Flutter frame is taken as proof of two stages: page load and engine init.
     */
    @Override
    public void onFlutterFirstFrame() {
        AppMethodBeat.i(456038);
        super.onFlutterFirstFrame();
        onFlutterLoadSuccess();
        onFlutterEngineInitSuccess();
        addStepInfo("Lifecycle==>onFlutterFirstFrame");
        AppMethodBeat.o(456038);
    }

    /**
     * Resume clears both the Thresh init and Thresh attach stages.
     */
    @Override
    public void onResume(Activity activity) {
        AppMethodBeat.i(456039);
        super.onResume(activity);
        onThreshInitSuccess();
        onThreshAttachSuccess();
        addStepInfo("Lifecycle==>onResume");
        AppMethodBeat.o(456039);
    }

    /**
     * LoadScriptEnd clears the JS bundle load stage and ExecuteScriptEnd clears the JS execute
     * stage. Any other state is only logged.
     */
    @Override
    public void onLoadScriptStateChange(ThreshOwnerLifeCycle.LoadScriptState state) {
        AppMethodBeat.i(456040);
        super.onLoadScriptStateChange(state);
        if (state == ThreshOwnerLifeCycle.LoadScriptState.LoadScriptEnd) {
            onLoadJsBundleSuccess();
        } else if (state == ThreshOwnerLifeCycle.LoadScriptState.ExecuteScriptEnd) {
            onExecuteJsSuccess();
        }
        addStepInfo("Lifecycle:onLoadScriptStateChange==>" + state.name());
        AppMethodBeat.o(456040);
    }

    /**
     * Only the "pageDidShow" method clears a stage. Every call, including that one, is logged with
     * its params serialized to JSON.
     */
    @Override
    public void onJSCallNative(String method, Map<String, Object> params) {
        AppMethodBeat.i(456041);
        super.onJSCallNative(method, params);
        if ("pageDidShow".equals(method)) {
            onPageDidShow();
        }
        addStepInfo("onJSCallNative:" + method + "==>" + new Gson().toJson(params));
        AppMethodBeat.o(456041);
    }

    @Override
    public void onJSCallDart(String method, Map<String, Object> params) {
        AppMethodBeat.i(456042);
        super.onJSCallDart(method, params);
        addStepInfo("onJSCallDart:" + method + "==>" + new Gson().toJson(params));
        AppMethodBeat.o(456042);
    }

    @Override
    public void onDartCallJS(String method, Map<String, Object> params) {
        AppMethodBeat.i(456043);
        super.onDartCallJS(method, params);
        addStepInfo("onDartCallJS:" + method + "==>" + new Gson().toJson(params));
        AppMethodBeat.o(456043);
    }

    @Override
    public void onDartCallNative(String method, Map<String, Object> params) {
        AppMethodBeat.i(456044);
        super.onDartCallNative(method, params);
        addStepInfo("onDartCallNative:" + method + "==>" + new Gson().toJson(params));
        AppMethodBeat.o(456044);
    }

    private void onPageDidShow() {
        AppMethodBeat.i(456045);
        onThreshShowSuccess();
        addStepInfo("onPageDidShow");
        AppMethodBeat.o(456045);
    }

    /**
     * A pause that is not finishing, such as moving to the background, triggers no check. When the
     * activity is finishing, the check runs here and the later onDestroy call finds the task
     * already cleared.
     */
    @Override
    public void onPause(Activity activity) {
        AppMethodBeat.i(456046);
        super.onPause(activity);
        addStepInfo("Lifecycle==>onPause");
        if (activity.isFinishing()) {
            checkWhiteScreen();
        }
        AppMethodBeat.o(456046);
    }

    /**
     * Reached without a finishing pause, this still runs the check. It unregisters from network
     * monitoring last, after the final check.
     */
    @Override
    public void onDestroy(Activity activity) {
        AppMethodBeat.i(456047);
        super.onDestroy(activity);
        addStepInfo("Lifecycle==>onDestroy");
        checkWhiteScreen();
        NetRequestMonitorManager.getInstance().unRegister(activity);
        AppMethodBeat.o(456047);
    }

    /**
     * The null test plus clearing the field is what makes the report happen at most once per
     * monitor instance.
     */
    private void checkWhiteScreen() {
        AppMethodBeat.i(456048);
        if (checkWhiteScreen != null) {
            checkWhiteScreen.run();
            checkWhiteScreen = null;
        }
        AppMethodBeat.o(456048);
    }

    /**
     * Logs the request and hands it to the shared request tracker, which the checker and reporter
     * also received.
     */
    @Override
    public void onRequest(Context context, String url, Map<?, ?> params) {
        AppMethodBeat.i(456049);
        addStepInfo("网络请求" + "==>" + "url：" + url + "   data：" + params);
        netRequest.onStartRequest(url, params);
        AppMethodBeat.o(456049);
    }

    /**
     * Passes the result code to the tracker so it can match the response against the request
     * started in onRequest.
     */
    @Override
    public void onResponse(Context context, String url, Map<?, ?> params, int code, String message) {
        AppMethodBeat.i(456050);
        addStepInfo("网络请求结果" + "==>" + "url：" + url + "   code：" + code + "  reason:" + message);
        netRequest.onRequestComplete(url, params, code);
        AppMethodBeat.o(456050);
    }

    /**
     * Each of these stage hooks removes one code. Calling a hook again is harmless, because
     * removing an absent element leaves the list unchanged.
     */
    protected void onXRayLoadSuccess() {
        AppMethodBeat.i(456051);
        removeStage(ErrorCode.XRayLoadError);
        AppMethodBeat.o(456051);
    }

    protected void onFlutterEngineInitSuccess() {
        AppMethodBeat.i(456052);
        removeStage(ErrorCode.FlutterEngineInitError);
        AppMethodBeat.o(456052);
    }

    protected void onThreshInitSuccess() {
        AppMethodBeat.i(456053);
        removeStage(ErrorCode.ThreshInitError);
        AppMethodBeat.o(456053);
    }

    protected void onLoadJsBundleSuccess() {
        AppMethodBeat.i(456054);
        removeStage(ErrorCode.LoadJsBundleError);
        AppMethodBeat.o(456054);
    }

    protected void onExecuteJsSuccess() {
        AppMethodBeat.i(456055);
        removeStage(ErrorCode.ExecuteJsError);
        AppMethodBeat.o(456055);
    }

    protected void onThreshAttachSuccess() {
        AppMethodBeat.i(456056);
        removeStage(ErrorCode.ThreshAttachError);
        AppMethodBeat.o(456056);
    }

    protected void onFlutterLoadSuccess() {
        AppMethodBeat.i(456057);
        removeStage(ErrorCode.FlutterLoadPageError);
        AppMethodBeat.o(456057);
    }

    protected void onThreshShowSuccess() {
        AppMethodBeat.i(456058);
        removeStage(ErrorCode.ThreshShowError);
        AppMethodBeat.o(456058);
    }


    /**
     * Each ErrorCode appears once in the seeded list, so a single removal clears that stage
     * entirely.
     */
    private void removeStage(ErrorCode errorCode) {
        AppMethodBeat.i(456059);
        stageInfo.remove(errorCode);
        AppMethodBeat.o(456059);
    }


    /**
     * The key is the map size before insertion plus a formatted time, for example "2:<time>" for
     * the third step. The counter keeps keys unique even when two steps fall in the same
     * millisecond, so no step overwrites another. Each step also goes to the log under the tag
     * ThreshStepInfo.
     */
    private void addStepInfo(String info) {
        AppMethodBeat.i(456060);
        stepInfoMap.put(stepInfoMap.size() + ":" + generateTimeDes(System.currentTimeMillis()), info);
        Ymmlog.i("ThreshStepInfo", info);
        AppMethodBeat.o(456060);
    }

    /**
     * Formats to millisecond precision in the default locale. A new SimpleDateFormat is created on
     * each call, so no formatter instance is shared between callers.
     */
    private static String generateTimeDes(long timeStamp) {
        AppMethodBeat.i(456061);
        String result = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.getDefault()).format(new Date(timeStamp));
        AppMethodBeat.o(456061);
        return result;
    }

}
