/*
 * One ordered test walks the host's path. The steps share the application, the registered
 * services, the container activity and the page owner, so they must run in the order written.
 * Route results feed the opened page, the page's bridge call opens the old-driver list, and its
 * platform view asks the map service. Two helpers support it. ability finds a bridge by name among
 * the objects the bridge factory creates. until waits for results that arrive on other threads by
 * idling the main looper and sleeping between checks.
 */
package com.solnorix.phantom.plugin.ymm.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvonix.lib.account.AccountService;
import com.lorvonix.lib.account.PlainAccountService;
import com.lorvonix.lib.common_service.AppInfoService;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.location.service.LocationService;
import com.lorvonix.lib.location.service.PlainLocationService;
import com.lorvonix.lib.longconnection.LongConnectionService;
import com.lorvonix.lib.plugin.service.IPluginController;
import com.lorvonix.lib.plugin.service.PluginController;
import com.lorvonix.lib.scheme.Router;
import com.mb.roamdriver.olddriver.business.newlist.OldDriverListActivity;
import com.solnorix.phantom.mb.flutter.definition.ThreshRouter;
import com.solnorix.phantom.mb.flutter.facade.MBThresh;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapService;
import com.solnorix.phantom.plugin.amap.service.plain.PlainMapService;
import com.solnorix.phantom.plugin.amap.service.plain.PlainMapView;
import com.solnorix.phantom.plugin.ymm.flutter.managers.ThreshStackManage;

import io.manbang.frontend.thresh.Thresh;
import io.manbang.frontend.thresh.definitions.NativeAbility;
import io.manbang.frontend.thresh.definitions.ThreshOwner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host's part, and no more: Robolectric has started MBThreshApplication (the manifest's application) as the
 * host app would; this registers the host's services, routes two URLs, opens a Thresh page, calls a bridge,
 * creates a platform view and delivers a push. Needs the route server and the order map service of stubs/servers
 * at the addresses stubs/servers.properties gives (build/run-tests.sh -Dtest=HostExample starts both).
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void hostsThePlugin() {
        Application app = RuntimeEnvironment.getApplication();
        // The plug-in context being the Robolectric application shows the manifest's application
        // has already started.
        assertEquals(app, MBThreshApplication.getPluginContext());
        // Location permissions are granted on the shadow application before any service that may
        // check them is registered.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Kept in a local, not only registered, so step 4 can inspect the maps it draws.
        PlainMapService maps = new PlainMapService();
        // Every service is registered through ApiManager before the first route or page, because
        // the later steps look them up there.
        ApiManager.registerImpl(IPluginController.class, new PluginController());
        ApiManager.registerImpl(IMapService.class, maps);
        ApiManager.registerImpl(AccountService.class, new PlainAccountService(7001L));
        ApiManager.registerImpl(LocationService.class, new PlainLocationService());
        // AppInfoService is supplied as a lambda that returns 1.
        ApiManager.registerImpl(AppInfoService.class, () -> 1);

        // 1. Two URLs through the host router: module flutter.app hands them to its sub-routers.
        Intent dynamic = Router.route(app, Uri.parse("ymm://flutter.app/dynamic/detail?biz=trade&page=orderDetail"));
        Intent flutter = Router.route(app, Uri.parse("ymm://flutter.app/flutter/trade/orderList"));
        System.out.println("dynamic URL -> " + dynamic.getComponent().getClassName() + " router " + dynamic.getStringExtra("router"));
        System.out.println("flutter URL -> " + flutter.getComponent().getClassName() + " router " + flutter.getStringExtra("router"));
        // The router extra is the URL's path and query after the flutter.app host, e.g.
        // "trade/orderList" for the second URL.
        assertEquals("dynamic/detail?biz=trade&page=orderDetail", dynamic.getStringExtra("router"));
        assertEquals("trade/orderList", flutter.getStringExtra("router"));

        // 2. The container opens the page of the dynamic URL: the page stack holds it.
        Activity activity = Robolectric.buildActivity(Activity.class, dynamic).setup().get();
        ThreshOwner page = new ThreshOwner("trade");
        // Parses "dynamic/detail?biz=trade&page=orderDetail" into a router, whose bundle and page
        // are printed below.
        ThreshRouter router = MBThresh.getThreshRouterParse().parse(dynamic.getStringExtra("router"));
        // Attach, create and resume are reported in the container's order. After resume, the
        // stack's top owner must be this page.
        MBThresh.dispatchAttach(page);
        MBThresh.dispatchCreate(activity, router, page);
        MBThresh.dispatchResume(activity);
        System.out.println("top page: " + router.getBundleName() + "/" + router.getPageName());
        assertEquals(page, ThreshStackManage.getInstance().getTopThreshOwner());

        // 3. The page calls base.pageToOldDriver for order 5001 of the route server: the old-driver list opens.
        Map<String, Object> order = new HashMap<>();
        // The order id must exist on the route server; the coordinates, cargo and truck size are
        // sent as given.
        order.put("orderId", 5001);
        order.put("startLon", 120.16);
        order.put("startLat", 30.27);
        order.put("endLon", 108.94);
        order.put("endLat", 34.34);
        order.put("cargoName", "钢材");
        order.put("truckLength", 9.6);
        order.put("truckHeight", 3.8);
        Map<String, Object> call = new HashMap<>();
        call.put("module", "base");
        call.put("method", "pageToOldDriver");
        call.put("params", order);
        // The call map has the module, method and params keys of a bridge call. The answer
        // callback is ignored, and the bridge is expected to start an activity from the given
        // activity, which is popped next.
        ability("bridge").call(activity, page, call, answer -> { });
        Intent list = shadowOf(activity).getNextStartedActivity();
        OldDriverListActivity screen = Robolectric.buildActivity(OldDriverListActivity.class, list).setup().get();
        ListView segments = screen.findViewById(com.mb.roamdriver.olddriver.R.id.oldDriverListView);
        // The list fills asynchronously from the route server, so the test waits until the adapter
        // has at least one row.
        until(() -> segments.getAdapter() != null && segments.getAdapter().getCount() > 0);
        String title = ((TextView) screen.getWindow().getDecorView().findViewById(com.mb.roamdriver.olddriver.R.id.tv_title)).getText().toString();
        System.out.println("old-driver list: " + title + ", " + segments.getAdapter().getCount() + " segments");

        // 4. The page asks for a short-distance map of order SD1004: it polls the order map service and draws.
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", "SD1004");
        // Keys are spelled as the map view reads them.
        params.put("refreshIntervel", 60);
        params.put("tricycleRider", 0);
        Map<String, Object> args = new HashMap<>();
        args.put("pageName", "shortDistance-orderDetail");
        args.put("params", params);
        // Creates platform view id 1 of type "trade/short_distance_map_view". PlainMapService
        // records each map it creates.
        page.createPlatformView(app, "trade/short_distance_map_view", 1, args);
        // Waits until a map exists and its latest map has a polyline, meaning the order map
        // service answered and a line was drawn.
        until(() -> !maps.maps.isEmpty() && !maps.lastMap().polylines.isEmpty());
        PlainMapView map = maps.lastMap();
        System.out.println("short-distance map: " + map.markers.size() + " markers, " + map.polylines.size() + " lines");

        // 5. A push on a long-connection topic reaches the top page.
        String topic = "thresh-common-action-persistent-connection";
        LongConnectionService.get().deliver(topic, "{\"action\":\"stackTop\",\"data\":{\"orderId\":\"SD1004\"}}");
        // Idling runs the delivery posted to the main looper before the page's events are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("pushed to the top page: " + page.getEvents().get(page.getEvents().size() - 1)[0]);
        // The first element of the page's newest event must be the topic the push came on.
        assertEquals(topic, page.getEvents().get(page.getEvents().size() - 1)[0]);
    }

    private static NativeAbility ability(String name) {
        // Searches linearly over a fresh set from createAll, matching on each ability's name().
        for (Object item : Thresh.get().getNativeBridgeFactory().createAll()) {
            if (((NativeAbility) item).name().equals(name)) {
                return (NativeAbility) item;
            }
        }
        // Fails with the missing name, rather than with a null pointer at the call site.
        throw new AssertionError("no ability " + name);
    }

    private static void until(BooleanSupplier done) {
        // The condition is checked before the first round, so an already true condition returns at
        // once. Otherwise each round idles the main looper and sleeps 20 ms of real time so
        // background threads can progress: 500 rounds is about 10 seconds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupted sleep becomes a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
        // Rechecked after the loop, so running out of rounds fails with the condition still false.
        assertTrue(done.getAsBoolean());
    }
}
