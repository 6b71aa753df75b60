/*
 * Tests the APM monitors that APMStartUpTask installs. A page is opened through MBThresh, and then
 * every lifecycle listener on its owner is driven by hand, with fixed timestamps and a pageDidShow
 * call. The tests read tracker events recorded since the test began and ThreshCore log lines.
 * Closing a page is expected to ask its Dart side for the white-screen rate on
 * "thresh/whiteScreen". dartAnswers plays the reply, and the rate then decides whether an error
 * report is tracked. With the Dart calculation forced off, the white share of the last drawn frame
 * is used instead.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.apms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.tracker.service.MBTracker;
import com.solnorix.phantom.mb.flutter.definition.ThreshRouter;
import com.solnorix.phantom.mb.flutter.facade.MBThresh;
import com.solnorix.phantom.plugin.ymm.flutter.managers.DebugAbManager;
import com.solnorix.phantom.plugin.ymm.flutter.managers.NetRequestMonitorManager;
import com.solnorix.phantom.plugin.ymm.flutter.startups.APMStartUpTask;

import io.manbang.frontend.thresh.definitions.ThreshOwner;
import io.manbang.frontend.thresh.definitions.ThreshOwnerLifeCycle;
import io.manbang.frontend.thresh.definitions.ThreshOwnerLifeCycle.LoadScriptState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ApmMonitorsTest {
    /**
     * Static so the task runs once, however many test instances JUnit creates.
     */
    private static boolean started;
    private Activity activity;
    private int trackedBefore;

    @Before
    public void setUp() {
        ContextUtil.init(RuntimeEnvironment.getApplication());
        if (!started) { // MBThresh keeps its listeners for the whole run (other classes may add theirs)
            new APMStartUpTask().init(RuntimeEnvironment.getApplication());
            started = true;
        }
        // Marks where this test's events begin in the shared tracker list; tracked() looks only
        // past it.
        trackedBefore = MBTracker.getTracked().size();
    }

    /**
     * Stands in for the container's callbacks: the same call goes to every listener registered on
     * the owner.
     */
    private static void each(ThreshOwner owner, Consumer<ThreshOwnerLifeCycle> call) {
        for (ThreshOwnerLifeCycle lifeCycle : owner.getLifeCycles()) call.accept(lifeCycle);
    }

    /** The container opens a page and the page shows (created at 1000, loaded 1300, shown 1800). */
    private ThreshOwner open(String bundle, String page) {
        activity = Robolectric.buildActivity(Activity.class).create().get();
        ThreshOwner owner = new ThreshOwner(bundle);
        // Gives the owner an engine, whose Dart executor and renderer the tests read later.
        owner.loadFlutterEngine(activity, null);
        ThreshRouter router = new ThreshRouter();
        router.setBundleName(bundle);
        router.setPageName(page);
        router.setRouter("ymm://flutter.dynamic/dynamic-page?biz=" + bundle + "&page=" + page);
        MBThresh.dispatchAttach(owner);
        MBThresh.dispatchCreate(activity, router, owner);
        Map<String, Object> params = new HashMap<>();
        // The show timestamp is a double while the others are longs, so both number types are fed
        // in. The expected allLoadTime 800 is 1800 − 1000, and renderTime 300 is 1300 − 1000.
        params.put("pageCreateTimestamp", 1000L);
        params.put("pageLoadTimestamp", 1300L);
        params.put("pageShowTimestamp", 1800.0);
        params.put("jsVersion", "2.1");
        Map<String, Object> args = new HashMap<>();
        args.put("params", params);
        // Each listener gets create, the four script states in load order, first frame, resume and
        // then pageDidShow, as an opening page would.
        each(owner, l -> {
            l.onCreate(activity);
            for (LoadScriptState s : new LoadScriptState[]{LoadScriptState.LoadScriptStart, LoadScriptState.LoadScriptEnd,
                    LoadScriptState.ExecuteScriptStart, LoadScriptState.ExecuteScriptEnd}) l.onLoadScriptStateChange(s);
            l.onFlutterFirstFrame();
            l.onResume(activity);
            l.onJSCallNative("pageDidShow", args);
        });
        return owner;
    }

    private void close(ThreshOwner owner) {
        // The activity is finishing before any listener sees pause and then destroy.
        activity.finish();
        each(owner, l -> l.onPause(activity));
        each(owner, l -> l.onDestroy(activity));
    }

    /** The page's Dart side answers the white-rate question. */
    private static void dartAnswers(ThreshOwner owner, double rate) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("rate", rate);
        // Plays the Dart side calling method "whiteScreenRate" on "thresh/whiteScreen" with a map
        // holding the rate.
        owner.getFlutterEngine().getDartExecutor().invokeMethod("thresh/whiteScreen", "whiteScreenRate", answer);
    }

    private List<String> tracked(String type, String text) {
        List<MBTracker.Event> events = MBTracker.getTracked();
        // Only this test's events of the given type count, each rendered as name plus params and
        // kept if it contains the text.
        return events.subList(trackedBefore, events.size()).stream().filter(e -> e.type.equals(type))
                .map(e -> e.name + " " + e.params).filter(s -> s.contains(text)).collect(Collectors.toList());
    }

    private static List<String> coreLog(String text) {
        return ShadowLog.getLogsForTag("ThreshCore").stream().map(l -> l.msg).filter(m -> m.contains(text))
                .collect(Collectors.toList());
    }

    @Test
    public void pageOpenedShownAndClosedIsMonitored() {
        ThreshOwner owner = open("trade", "orderDetail");
        assertFalse(tracked("timeCost", "orderDetail").isEmpty());
        assertFalse(tracked("log", "pageLoading==>").isEmpty());
        assertTrue(tracked("log", "pageLoading==>").get(0).contains("\"allLoadTime\":800,\"renderTime\":300"));
        assertFalse(tracked("log", "pageLoadingV2==>trade-orderDetail").isEmpty());
        assertFalse(tracked("log", "trade-orderDetail_allLoadTime==>800").isEmpty());
        assertFalse(coreLog("onJSCallNative:pageDidShow==>").isEmpty());
        assertFalse(coreLog("onLoadScriptStateChange==>ExecuteScriptEnd").isEmpty());

        close(owner);
        // Sent messages read as channel#method:arguments, so closing must have asked for the rate
        // with null arguments.
        assertTrue(owner.getFlutterEngine().getDartExecutor().getSentToDart().contains("thresh/whiteScreen#whiteScreenRate:null"));
        // At 0.99 an error report for the page is expected, with an empty key-node list and a
        // lifecycle trail that includes onDestroy.
        dartAnswers(owner, 0.99);
        List<String> reports = tracked("error", "\"pageName\":\"orderDetail\"");
        assertFalse(reports.isEmpty());
        assertTrue(reports.get(0).contains("\"keyNodeInfo\":\"[]\""));
        assertTrue(reports.get(0).contains("Lifecycle==>onDestroy"));
    }

    @Test
    public void jsCallsWhoseParamsAreNoMapPassTheMonitors() {
        ThreshOwner owner = open("trade", "orderDetail");
        Map<String, Object> args = new HashMap<>();
        // The params value is a string, not a map, as some JS calls send.
        args.put("params", "[1,2]");
        each(owner, l -> l.onJSCallNative("request", args));
        // Passes only if nothing logged under IgnoreExceptionProxy ends in "#onJSCallNative" for
        // this call.
        assertTrue(ShadowLog.getLogsForTag("IgnoreExceptionProxy").stream().noneMatch(l -> l.msg.endsWith("#onJSCallNative")));
        close(owner);
    }

    @Test
    public void networkEventsReachMonitorsUntilPageIsGone() {
        ThreshOwner owner = open("im", "messageSetting");
        Map<String, Object> body = new HashMap<>();
        body.put("id", 1);
        NetRequestMonitorManager.getInstance().onRequest(activity, "/first", body);
        NetRequestMonitorManager.getInstance().onRequest(activity, "/second", body);
        // Only /second gets a response, a 500, so /first stays open.
        NetRequestMonitorManager.getInstance().onResponse(activity, "/second", body, 500, "server error");
        assertFalse(coreLog("网络请求结果==>url：/second   code：500").isEmpty());

        close(owner);
        dartAnswers(owner, 1.0);
        String report = tracked("error", "\"pageName\":\"messageSetting\"").get(0);
        // The report is expected to list the 500 under failRequest, the unanswered /first under
        // overTime, and both URLs in request order under urlMark. The quotes appear escaped
        // because this JSON sits inside a string field.
        assertTrue(report.contains("failRequest:[{\\\"code\\\":500"));
        assertTrue(report.contains("overTime:[{\\\"params\\\":{\\\"id\\\":1},\\\"url\\\":\\\"/first\\\""));
        assertTrue(report.contains("urlMark:[/first, /second]"));

        NetRequestMonitorManager.getInstance().onRequest(activity, "/late", body);
        // Once the page is closed, a new request must not reach the monitors' log.
        assertTrue(coreLog("/late").isEmpty());
    }

    @Test
    public void whiteRateThresholdAndSupportedPagesDecideTheReport() {
        ThreshOwner grey = open("im", "orderNotify");
        close(grey);
        dartAnswers(grey, 0.94);
        // 0.94 gives no report while 0.95 does, so the threshold lies between the two.
        assertTrue(tracked("error", "\"pageName\":\"orderNotify\"").isEmpty());

        ThreshOwner white = open("user", "follows-my");
        close(white);
        dartAnswers(white, 0.95);
        assertFalse(tracked("error", "\"pageName\":\"follows-my\"").isEmpty());

        ThreshOwner unsupported = open("thresh-demo", "homePage");
        close(unsupported);
        // thresh-demo/homePage is not a supported page, so nothing is sent to Dart for it.
        assertTrue(unsupported.getFlutterEngine().getDartExecutor().getSentToDart().isEmpty());
    }

    @Test
    public void switchedOffDartCalculationCountsWhitePixelsOfTheScreenshot() {
        // With this forced off, no rate is asked of Dart and the screenshot is measured instead.
        DebugAbManager.getInstance().forceSetAbConfig("dart_whiteScreenCalculation", false);
        Bitmap frame = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.WHITE);
        // 10×10 is 100 pixels; one black pixel leaves 99 white, a rate of 0.99.
        frame.setPixel(0, 0, Color.BLACK);
        ThreshOwner white = open("trade", "orderDetail");
        white.getFlutterEngine().getRenderer().drawFrame(frame);
        close(white);
        assertTrue(white.getFlutterEngine().getDartExecutor().getSentToDart().isEmpty());
        int reports = tracked("error", "\"whiteScreenRate\":0.99").size();
        // The count of reports is kept, so the second page can be shown to add none.
        assertTrue(reports > 0);

        // Row 1 turns black, plus the pixel at (0, 0): 11 black pixels leave 89 white, a rate of
        // 0.89, too low for a report.
        for (int x = 0; x < 10; x++) frame.setPixel(x, 1, Color.BLACK);
        ThreshOwner drawn = open("trade", "orderDetail");
        drawn.getFlutterEngine().getRenderer().drawFrame(frame);
        close(drawn);
        assertEquals(reports, tracked("error", "\"pageName\":\"orderDetail\"").size());
    }
}
