/*
 * Exercises the owner decorators that ThreshStartUpTask installs. The script decorator chooses
 * between bundle.tbc and bundle2x.tbc in the bundle folder under the directory named by the
 * xray.bundle.dir property, using package.json and whether the 2x file exists. The platform-view
 * tests drive MBPlatformViewsController through create, resize, touch and dispose calls on the
 * flutter/platform_views channel of a DartExecutor. Each view is placed in a wrapper under the
 * attached FlutterView, and its sizes and touch points are scaled by display density. The tests
 * cover failure without a FlutterView, moving to a newly attached view, release after dispose, and
 * detach when dispose throws.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.decorators;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.solnorix.phantom.plugin.ymm.flutter.business.decorators.transparentplatformview.platformcontrol.MBPlatformViewsController;
import com.solnorix.phantom.plugin.ymm.flutter.startups.ThreshStartUpTask;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;
import io.manbang.frontend.jscore.runtime.MBJSIRuntime;
import io.manbang.frontend.thresh.Thresh;
import io.manbang.frontend.thresh.definitions.ThreshOwner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The owner decorators ThreshStartUpTask switches in, as the engine applies them. */
@RunWith(RobolectricTestRunner.class)
public class DecoratorsTest {

    @Before
    public void setUp() {
        // Runs before each test, so every test sees the decorators switched in.
        ContextUtil.init(RuntimeEnvironment.getApplication());
        new ThreshStartUpTask().init(RuntimeEnvironment.getApplication());
    }

    /**
     * Decorates the page, loads its script and checks that it is bytecode whose bytes equal the
     * file at its path. The path is read from the page, not from the decorated owner that decorate
     * returns.
     */
    private static String loadedPath(ThreshOwner page) throws Exception {
        ThreshOwner owner = Thresh.get().decorate(RuntimeEnvironment.getApplication(), page);
        owner.loadScript(null);
        assertTrue(page.getScript().isByteCode());
        assertArrayEquals(Files.readAllBytes(new File(page.getScript().getPath()).toPath()), page.getScript().load());
        return page.getScript().getPath();
    }

    @Test
    public void quickJsLoadsThe2xBytecodeOnlyForReact2xBundlesThatHoldIt() throws Exception {
        File root = Files.createTempDirectory("bundles").toFile();
        File bundle = new File(root, "trade");
        bundle.mkdirs();
        Files.write(new File(bundle, "bundle.tbc").toPath(), new byte[]{1});
        Files.write(new File(bundle, "bundle2x.tbc").toPath(), new byte[]{2});
        // A system property lasts for the whole JVM and is not cleared after this test.
        System.setProperty("xray.bundle.dir", root.getPath());
        assertTrue(loadedPath(new ThreshOwner("trade")).endsWith("/trade/bundle.tbc"));
        Files.write(new File(bundle, "package.json").toPath(), "{\"react2x\":true}".getBytes(StandardCharsets.UTF_8));
        assertTrue(loadedPath(new ThreshOwner("trade")).endsWith("/trade/bundle2x.tbc"));
        new File(bundle, "bundle2x.tbc").delete();
        assertTrue(loadedPath(new ThreshOwner("trade")).endsWith("/trade/bundle.tbc"));
    }

    /**
     * FlutterEngineModifier clears FINAL through Field's ART-only "accessFlags"; on the JVM that
     * field does not exist, so the swap is logged and skipped here. The test checks the switch and
     * the runtime flag, then drives the controller the swap installs as the engine would.
     */
    @Test
    public void transparentPlatformViewsLiveUnderTheFlutterView() {
        ThreshOwner page = new ThreshOwner("trade");
        Thresh.get().decorate(RuntimeEnvironment.getApplication(), page).loadFlutterEngine(RuntimeEnvironment.getApplication(), new ArrayList<>());
        // Loading the engine through the decorated owner sets this global runtime flag.
        assertTrue(MBJSIRuntime.isUseTransparentPlatformView());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        FlutterView flutterView = new FlutterView(activity);
        parent.addView(flutterView);
        DartExecutor dart = page.getFlutterEngine().getDartExecutor();
        MBPlatformViewsController controller = new MBPlatformViewsController();
        // The controller talks through this page's own Dart executor, so invokeMethod calls below
        // reach it directly.
        controller.attach(activity, null, dart);
        controller.attachToView(flutterView);
        View view = new View(activity);
        List<MotionEvent> touches = new ArrayList<>();
        view.setOnTouchListener((v, event) -> touches.add(MotionEvent.obtain(event)));
        boolean[] disposed = {false};
        controller.getRegistry().registerViewFactory("test/view", new PlatformViewFactory(null) {
            @Override
            public PlatformView create(android.content.Context context, int viewId, Object args) {
                return new PlatformView() {
                    @Override
                    public View getView() {
                        return view;
                    }

                    @Override
                    public void dispose() {
                        disposed[0] = true;
                    }
                };
            }
        });

        Map<String, Object> args = new HashMap<>();
        args.put("id", 5);
        args.put("viewType", "unknown/view");
        args.put("direction", View.LAYOUT_DIRECTION_LTR);
        // An unregistered view type throws and places nothing, so the parent still holds only the
        // FlutterView.
        assertThrows(IllegalStateException.class, () -> dart.invokeMethod("flutter/platform_views", "create", args));
        assertEquals(1, parent.getChildCount());
        args.put("viewType", "test/view");
        dart.invokeMethod("flutter/platform_views", "create", args);
        // The view sits inside a new FrameLayout at index 0, with the FlutterView pushed to index
        // 1. It is drawn first, that is, under the Flutter surface.
        assertSame(view, ((FrameLayout) parent.getChildAt(0)).getChildAt(0));
        assertSame(flutterView, parent.getChildAt(1));

        float density = activity.getResources().getDisplayMetrics().density;
        // Sizes arrive in logical pixels and are multiplied by density and rounded; at density 2,
        // width 100 and height 50.5 become 200 and 101.
        args.put("width", 100);
        args.put("height", 50.5);
        dart.invokeMethod("flutter/platform_views", "resize", args);
        assertEquals(Math.round(100 * density), view.getLayoutParams().width);
        assertEquals(Math.round(50.5 * density), view.getLayoutParams().height);

        args.put("downTime", 1L);
        args.put("eventTime", 2L);
        args.put("action", MotionEvent.ACTION_DOWN);
        args.put("x", 10);
        args.put("y", 20);
        // Touch coordinates are scaled the same way, so x 10 and y 20 reach the view as 10·density
        // and 20·density.
        dart.invokeMethod("flutter/platform_views", "touch", args);
        assertEquals(10 * density, touches.get(0).getX(), 0.01);
        assertEquals(20 * density, touches.get(0).getY(), 0.01);

        // Dispose reaches the factory's PlatformView and removes its wrapper, leaving only the
        // FlutterView.
        dart.invokeMethod("flutter/platform_views", "dispose", args);
        assertTrue(disposed[0]);
        assertEquals(1, parent.getChildCount());
    }

    /** A controller on its own Dart side whose "test/view" views are fresh Views; their dispose throws if asked to. */
    private static MBPlatformViewsController controller(Activity activity, DartExecutor dart, boolean disposeThrows) {
        MBPlatformViewsController controller = new MBPlatformViewsController();
        controller.attach(activity, null, dart);
        controller.getRegistry().registerViewFactory("test/view", new PlatformViewFactory(null) {
            @Override
            public PlatformView create(android.content.Context context, int viewId, Object args) {
                View view = new View(context);
                return new PlatformView() {
                    @Override
                    public View getView() {
                        return view;
                    }

                    @Override
                    public void dispose() {
                        // disposeThrows is fixed when the helper is called, so every view from
                        // this controller fails, or succeeds, alike.
                        if (disposeThrows) throw new IllegalStateException("dispose failed");
                    }
                };
            }
        });
        return controller;
    }

    /**
     * Returns the args so a later dispose can reuse the same id.
     */
    private static Map<String, Object> create(DartExecutor dart, int id) {
        Map<String, Object> args = new HashMap<>();
        args.put("id", id);
        args.put("viewType", "test/view");
        args.put("direction", View.LAYOUT_DIRECTION_LTR);
        dart.invokeMethod("flutter/platform_views", "create", args);
        return args;
    }

    private static FlutterView flutterViewIn(FrameLayout parent) {
        FlutterView flutterView = new FlutterView(parent.getContext());
        parent.addView(flutterView);
        return flutterView;
    }

    @Test
    public void platformViewCreationWithoutFlutterViewIsAnErrorAndRegistersNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DartExecutor dart = new DartExecutor();
        MBPlatformViewsController controller = controller(activity, dart, false);
        assertThrows(IllegalStateException.class, () -> create(dart, 7));
        assertEquals(0, controller.getPlatformViews().size());
    }

    @Test
    public void platformViewsGoUnderTheFlutterViewAttachedNow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DartExecutor dart = new DartExecutor();
        MBPlatformViewsController controller = controller(activity, dart, false);
        FrameLayout first = new FrameLayout(activity), second = new FrameLayout(activity);
        controller.attachToView(flutterViewIn(first));
        Map<String, Object> args = create(dart, 1);
        controller.detachFromView();
        controller.attachToView(flutterViewIn(second));
        create(dart, 2);
        assertEquals(2, second.getChildCount());
        dart.invokeMethod("flutter/platform_views", "dispose", args);
        assertEquals(1, first.getChildCount());
    }

    @Test
    public void disposedPlatformViewsAreReleased() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DartExecutor dart = new DartExecutor();
        MBPlatformViewsController controller = controller(activity, dart, false);
        FrameLayout parent = new FrameLayout(activity);
        controller.attachToView(flutterViewIn(parent));
        Map<String, Object> args = create(dart, 3);
        // Only a weak reference is kept here, so the wrapper can be collected once the parent and
        // the controller drop it.
        WeakReference<View> wrapper = new WeakReference<>(parent.getChildAt(0));
        dart.invokeMethod("flutter/platform_views", "dispose", args);
        // System.gc is only a request, so it is repeated up to 20 times until the reference
        // clears.
        for (int i = 0; i < 20 && wrapper.get() != null; i++) System.gc();
        assertNull(wrapper.get());
    }

    @Test
    public void engineDetachEndsWhenAPlatformViewFailsToDispose() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DartExecutor dart = new DartExecutor();
        MBPlatformViewsController controller = controller(activity, dart, true);
        FrameLayout parent = new FrameLayout(activity);
        controller.attachToView(flutterViewIn(parent));
        create(dart, 4);
        Thread detach = new Thread(controller::onDetachedFromJNI);
        detach.setDaemon(true);
        detach.start();
        detach.join(5000);
        assertFalse(detach.isAlive());
        assertEquals(1, parent.getChildCount());
    }
}
