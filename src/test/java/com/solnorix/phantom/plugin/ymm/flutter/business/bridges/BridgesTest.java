/*
 * Drives the page bridge that the Thresh engine exposes. Each call sends a module, method and
 * params map and returns the first answer map taken from a queue. setUp initializes the startup
 * and bridge tasks once for the class, then takes the first bridge the factory creates. The tests
 * cover saving to the album from a path, a file URI and a local HTTP URL; failure for non-images,
 * empty paths and missing permission; the scene dialog; exception tracking; and request monitoring
 * limited to the page that made the request. ShadowImagesMedia stands in for insertImage, so each
 * decodable image adds one media-store row.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.bridges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import com.lorvonix.biz.operation.NoticeInfo;
import com.lorvonix.biz.operation.OperationDataApi;
import com.lorvonix.biz.operation.PlainOperationDataApi;
import com.lorvonix.lib.bridge_core.BridgeBusiness;
import com.lorvonix.lib.bridge_core.BridgeData;
import com.lorvonix.lib.bridge_core.BridgeDataCallback;
import com.lorvonix.lib.bridge_core.BridgeMethod;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.FileUtils;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.plugin.service.IPluginController;
import com.lorvonix.lib.plugin.service.PluginController;
import com.lorvonix.lib.tracker.service.MBTracker;
import com.mb.lib.bridge.service.RegisterBridgeCoreBiz;
import com.solnorix.phantom.plugin.ymm.flutter.definitions.NetRequestMonitor;
import com.solnorix.phantom.plugin.ymm.flutter.managers.MBModuleManager;
import com.solnorix.phantom.plugin.ymm.flutter.managers.NetRequestMonitorManager;
import com.solnorix.phantom.plugin.ymm.flutter.startups.ThreshBridgeTask;
import com.solnorix.phantom.plugin.ymm.flutter.startups.ThreshStartUpTask;
import com.sun.net.httpserver.HttpServer;

import io.manbang.frontend.thresh.Thresh;
import io.manbang.frontend.thresh.definitions.NativeAbility;
import io.manbang.frontend.thresh.definitions.ThreshOwner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * Bridge calls of a page, through the bridge ability ThreshStartUpTask gives the engine and the
 * bridges ThreshBridgeTask registers.
 * Robolectric's legacy graphics cannot decode an image file with ImageDecoder (as
 * MediaStore.Images.Media.insertImage(path) does on SDK 35), and the framework's insertImage of a
 * bitmap cannot close its file descriptor on this JVM (java.io is not opened to Robolectric), so
 * that one step is played here: a file ImageIO cannot read gives null, as insertImage gives for a
 * file it cannot decode, and an image adds its row to the media store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BridgesTest.ShadowImagesMedia.class)
public class BridgesTest {
    /**
     * Static, so it outlives the new instance JUnit creates for each test; the two tasks are
     * initialized only on the first setUp that finds it false.
     */
    private static boolean registered;
    private Application app;
    private NativeAbility bridge;
    /**
     * Every bridge call in this class is made on behalf of this one owner, whose bundle name is
     * "trade".
     */
    private final ThreshOwner owner = new ThreshOwner("trade");

    @Implements(MediaStore.Images.Media.class)
    public static class ShadowImagesMedia {
        /**
         * ImageIO.read returns null for bytes it cannot decode, so a non-image gives null. A
         * readable image inserts one empty row at EXTERNAL_CONTENT_URI and returns that row's uri
         * string; the first test counts these rows.
         */
        @Implementation
        protected static String insertImage(ContentResolver resolver, String path, String name, String description) throws IOException {
            if (ImageIO.read(new File(path)) == null) return null;
            return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues()).toString();
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContextUtil.init(app);
        if (!registered) {
            new ThreshStartUpTask().init(app);
            new ThreshBridgeTask().init(app);
            registered = true;
        }
        // The cast relies on the first element of createAll being a NativeAbility; a new list is
        // fetched for each test.
        bridge = (NativeAbility) Thresh.get().getNativeBridgeFactory().createAll().get(0);
    }

    /**
     * Uses the application context and waits up to 10 seconds for the answer.
     */
    private Map<?, ?> call(String module, String method, Object params) throws InterruptedException {
        return call(app, module, method, params, 10);
    }

    /**
     * poll returns null if no answer arrives within wait seconds, so callers that chain .get on
     * the result would throw. With wait 0 it returns only an answer that was already queued, which
     * suits callers that ignore the result.
     */
    private Map<?, ?> call(Context context, String module, String method, Object params, int wait) throws InterruptedException {
        LinkedBlockingQueue<Object> answers = new LinkedBlockingQueue<>();
        Map<String, Object> request = new HashMap<>();
        request.put("module", module);
        request.put("method", method);
        request.put("params", params);
        // A LinkedBlockingQueue accepts the answer whether the callback runs on this thread or
        // another one.
        bridge.call(context, owner, request, answers::add);
        return (Map<?, ?>) answers.poll(wait, TimeUnit.SECONDS);
    }

    private static Map<String, Object> path(String path) {
        Map<String, Object> params = new HashMap<>();
        params.put("path", path);
        return params;
    }

    @Test
    public void save2albumSavesLocalFilesAndDownloads() throws Exception {
        // Granting the permission first keeps the bridge from refusing with the permission reason.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File image = new File(app.getFilesDir(), "a.png");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 2×2 RGB image encoded in memory, so the shadow's ImageIO.read can decode it.
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        Files.write(image.toPath(), png.toByteArray());
        assertEquals(0, call("base", "save2album", path(image.getPath())).get("code"));
        assertEquals(0, call("base", "save2album", path(image.toURI().toString())).get("code"));

        // Port 0 lets the OS pick a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/img/b.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/img/b.png";
            assertEquals(0, call("base", "save2album", path(url)).get("code"));
        } finally {
            // Stopping in finally frees the port even if the assertion fails; 0 means no delay.
            server.stop(0);
        }
        // Only inserts at EXTERNAL_CONTENT_URI are counted, so any other provider writes do not
        // affect the total of 3.
        assertEquals(3, shadowOf(app.getContentResolver()).getInsertStatements().stream()
                .filter(s -> s.getUri().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)).count());
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertEquals(3, broadcasts.stream().filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).count());
        // An empty temp directory shows the downloaded copy was removed after the save.
        assertEquals(0, new File(FileUtils.getTempPath()).list().length);
    }

    @Test
    public void save2albumReportsAFileThatIsNoImageAsFailed() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File text = new File(app.getFilesDir(), "note.png");
        Files.write(text.toPath(), "no image".getBytes());
        assertEquals(-1, call("base", "save2album", path(text.getPath())).get("code"));
    }

    @Test
    public void save2albumRefusesEmptyPathAndMissingPermission() throws Exception {
        Map<?, ?> empty = call("base", "save2album", path(""));
        assertEquals(-1, empty.get("code"));
        assertEquals("参数不正确!", empty.get("reason"));
        Map<?, ?> denied = call("base", "save2album", path("/sdcard/a.png"));
        assertEquals(-1, denied.get("code"));
        assertEquals("没有文件读写权限，保存失败！", denied.get("reason"));
    }

    @Test
    public void popmaketlayerShowsTheSceneDialogOrAnswersItsError() throws Exception {
        PlainOperationDataApi api = new PlainOperationDataApi();
        NoticeInfo notice = new NoticeInfo();
        notice.content = "rate us";
        api.putNotice(3, notice);
        ApiManager.registerImpl(OperationDataApi.class, api);
        // Registered alongside the operation API because the dialog path looks up a plugin
        // controller through ApiManager.
        ApiManager.registerImpl(IPluginController.class, new PluginController());
        Map<String, Object> scene = new HashMap<>();
        scene.put("scene", 3);
        assertEquals(0, call("base", "popmaketlayer", scene).get("code"));
        assertTrue(api.getLastDialog().isShowing());
        scene.put("scene", 4);
        assertEquals(1, call("base", "popmaketlayer", scene).get("code"));
    }

    @Test
    public void exceptionBridgesReportOneRecordEach() throws Exception {
        int before = MBTracker.getTracked().size();
        Map<String, Object> js = new HashMap<>();
        js.put("bundleName", "trade");
        js.put("pageName", "detail");
        js.put("stack", "at a()");
        // Wait 0, because these bridges' answers are not checked; only the tracker records matter.
        call(app, "apm", "jsException", js, 0);
        // The second bridge gets its own copy, so nothing the first call did to its map carries
        // over.
        call(app, "apm", "dartException", new HashMap<>(js), 0);
        List<MBTracker.Event> tracked = MBTracker.getTracked();
        assertEquals(before + 2, tracked.size());
        MBTracker.Event jsEvent = tracked.get(before);
        assertEquals("thresh", jsEvent.module);
        assertEquals("js-exception", jsEvent.name);
        assertEquals("Flutter.apm.exception: thresh_js", jsEvent.params.get("message"));
        assertEquals("trade", jsEvent.params.get("bundle"));
        assertEquals("detail", jsEvent.params.get("page"));
        assertEquals("at a()", jsEvent.params.get("stack"));
        MBTracker.Event dartEvent = tracked.get(before + 1);
        assertEquals("flutter", dartEvent.module);
        assertEquals("dart-exception", dartEvent.name);
        // The Dart event leaves the bundle empty even though bundleName is "trade"; the page name
        // is found only inside the raw JSON.
        assertEquals("", dartEvent.params.get("bundle"));
        assertTrue(((String) dartEvent.params.get("rawData")).contains("\"pageName\":\"detail\""));
    }

    @BridgeBusiness("base")
    public static class RequestBridge {
        @BridgeMethod
        public void request(Context context, Map<String, Object> params, BridgeDataCallback<Object> callback) {
            Map<String, Object> data = new HashMap<>();
            data.put("code", 500);
            data.put("reason", "busy");
            callback.onResponse(new BridgeData<>(0, "", data));
        }
    }

    @Test
    public void requestCallsReachTheNetMonitorsOfThePageOnly() throws Exception {
        MBModuleManager.getInstance().getModule("thresh").getCoreBiz(RegisterBridgeCoreBiz.class).addBridge(new RequestBridge());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        // The monitor is tied to this activity, so requests made with the application context must
        // not reach it.
        NetRequestMonitorManager.getInstance().register(page, new NetRequestMonitor() {
            @Override
            public void onRequest(Context context, String url, Map<?, ?> params) {
                heard.add("request " + url + " " + params);
            }

            @Override
            public void onResponse(Context context, String url, Map<?, ?> params, int code, String reason) {
                heard.add("response " + url + " " + code + " " + reason);
            }
        });
        Map<String, Object> params = new HashMap<>();
        params.put("url", "/order/list");
        params.put("data", Collections.singletonMap("page", 1));
        // Made with the page's context, so the monitor hears a request and a response. The request
        // reports only the data map {page=1}, not the whole params.
        assertEquals(0, call(page, "base", "request", params, 10).get("code"));
        // The same request with the application context adds nothing, which is why the list below
        // holds exactly two entries.
        call(app, "base", "request", params, 10);
        assertEquals(Arrays.asList("request /order/list {page=1}", "response /order/list 500 busy"), heard);
        // No bridge is registered for "nothing", so the answer is code -1.
        Map<?, ?> unknown = call(app, "base", "nothing", params, 10);
        assertEquals(-1, unknown.get("code"));
    }
}
