/*
 * Checks the shipper short-distance map from ShortShipperDistanceMapViewCreator on order and cargo
 * detail pages. Order pages poll an order-map service at the refresh interval and draw according
 * to order status: a dotted planned route, a solid driven line and a van marker with an info
 * window. The map is refitted on locationCenter or on a status change, and polling stops while the
 * page is paused. The cargo page shows a wave at the cargo point and a countdown bubble toward a
 * deadline from AdjustTime. The countdown ticks on the main thread, ends in compensating text, and
 * opens the rule link on tap. An unknown order or an unreachable service leaves the map empty.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.shortdistance;

import static com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.MapViews.list;
import static com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.MapViews.map;
import static com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.MapViews.marker;
import static com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.MapViews.run;
import static com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.MapViews.text;
import static com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.MapViews.texts;
import static com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.MapViews.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.lorvonix.lib.util.AdjustTime;
import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;
import com.solnorix.phantom.plugin.amap.service.plain.PlainMapView;
import com.solnorix.phantom.plugin.amap.service.plain.PlainRouteSearch;
import com.solnorix.phantom.plugin.ymm.flutter.R;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.creator.ShortShipperDistanceMapViewCreator;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.MapViews;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.utils.wave.WaveUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShortShipperDistanceMapViewTest {
    private MapViews env;

    @Before
    public void setUp() {
        env = new MapViews();
    }

    @After
    public void tearDown() {
        env.closeAll();
    }

    /**
     * refreshIntervel 1 makes polls follow each other about once a second, which the fixed waits
     * in these tests rely on.
     */
    private PlainMapView order(String orderId) {
        return env.open(new ShortShipperDistanceMapViewCreator(), map("pageName", "shortDistance-orderDetail",
                "params", map("orderId", orderId, "tricycleRider", 0, "refreshIntervel", 1)));
    }

    /**
     * The van is taken to be the first marker that has an info window; null means no such marker
     * has been drawn yet.
     */
    static PlainMapView.Marker van(PlainMapView m) {
        for (PlainMapView.Marker marker : m.markers) {
            if (marker.infoWindow != null) return marker;
        }
        return null;
    }

    static void assertAt(double lat, double lon, MBLatLng p) {
        assertEquals(lat, p.latitude, 1e-9);
        assertEquals(lon, p.longitude, 1e-9);
    }

    @Test
    public void orderPageDrawsInTransitRoutesPollsWhileResumedAndCentres() {
        PlainMapView m = order("SD1004");
        until("two lines and the van", () -> m.polylines.size() == 2 && van(m) != null);
        assertEquals(View.GONE, env.view().getView().findViewById(R.id.rl_map_loading).getVisibility());
        // The two lines may arrive in either order, so the dotted one is taken as the plan and the
        // other as the driven line.
        PlainMapView.Polyline plan = m.polylines.get(0).options.dottedLine ? m.polylines.get(0) : m.polylines.get(1);
        PlainMapView.Polyline driven = m.polylines.get(0) == plan ? m.polylines.get(1) : m.polylines.get(0);
        assertTrue(plan.options.dottedLine);
        assertAt(31.2150, 121.4550, plan.options.points.get(0));
        assertAt(31.1979, 121.4360, plan.options.points.get(1));
        assertFalse(driven.options.dottedLine);
        assertEquals(5, driven.options.points.size());
        int metres = (int) PlainRouteSearch.length(plan.options.points);
        View window = van(m).infoWindow;
        // The plan line gives the distance text, so 2500 m shows 2.5. The time field holds whole
        // minutes: metres over SPEED_M_PER_S, rounded, then integer-divided by 60.
        assertEquals("距卸货地 " + Math.round(metres / 100.0) / 10.0 + " 公里", text(window, R.id.tv_map_pop));
        assertEquals(String.valueOf(Math.round(metres / PlainRouteSearch.SPEED_M_PER_S) / 60), text(window, R.id.tv_time));
        assertEquals(220f, van(m).rotateAngle, 0);

        env.view().onRefresh(env.page, map("methodName", "locationCenter"));
        // locationCenter fits the map to three points at once.
        assertEquals(3, m.bounds.size());

        // After the pause, 300 ms lets any poll already under way finish before the map is
        // cleared. The 2.5 s that follow span more than two intervals, and no new marker may
        // appear in that time.
        env.view().onPause(env.page);
        run(300);
        m.clear();
        run(2500);
        assertTrue("no poll while paused", m.markers.isEmpty());
        env.view().onResume(env.page);
        // Resuming starts polling again, which redraws both lines.
        until("polled again", () -> m.polylines.size() == 2);
    }

    @Test
    public void drawsWhatEachOrderStatusCallsFor() {
        PlainMapView m = order("SD1001");
        until("route to loading", () -> m.polylines.size() == 1 && van(m) != null);
        assertTrue(m.polylines.get(0).options.dottedLine);
        assertAt(31.2304, 121.4737, m.polylines.get(0).options.points.get(1));
        assertTrue(text(van(m).infoWindow, R.id.tv_map_pop).startsWith("距装货地"));

        PlainMapView loading = order("SD1002");
        until("van and loading marker", () -> loading.markers.size() == 2);
        run(1200);
        assertTrue(loading.polylines.isEmpty());

        PlainMapView unloading = order("SD1005");
        until("driven line", () -> unloading.polylines.size() == 1);
        assertFalse(unloading.polylines.get(0).options.dottedLine);
        assertNull(van(unloading));
    }

    @Test
    public void statusChangeBetweenPollsRefitsTheMap() throws Exception {
        // A one-element array lets the server handler, running on its own thread, read the status
        // the test changes. The test starts at 20, which draws the route to loading, and switches
        // to 40, which draws the transit lines.
        int[] status = {20};
        // Port 0 lets the system pick a free port, which is then written into ordermap.server.url.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ordermap/uploadLocation", x -> {
            byte[] body = ("{\"orderStatus\":" + status[0] + ",\"truckInfo\":{\"lat\":31.215,\"lon\":121.455},"
                    + "\"loadingInfo\":{\"lat\":31.2304,\"lon\":121.4737},\"unloadInfo\":{\"lat\":31.1979,\"lon\":121.436}}")
                    .getBytes(StandardCharsets.UTF_8);
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        server.start();
        // The old property value is kept and restored in finally, so the redirect does not outlive
        // this test.
        String url = System.getProperty("ordermap.server.url");
        System.setProperty("ordermap.server.url", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            PlainMapView m = order("SD1001");
            until("route to loading", () -> m.polylines.size() == 1 && van(m) != null);
            // Clearing bounds first means only a fit made after the status change can set them
            // again.
            m.bounds = null;
            status[0] = 40;
            until("refitted for the transit", () -> m.bounds != null && m.polylines.size() == 2);
        } finally {
            System.setProperty("ordermap.server.url", url);
            server.stop(0);
        }
    }

    /**
     * Builds cargo-detail args: the cargo point, one unload point, and a countdown model whose
     * deadline is an AdjustTime timestamp in milliseconds. toBeCompensateText carries HTML bold
     * tags.
     */
    private Map<String, Object> cargo(long deadline) {
        return map("pageName", "shortDistance-cargoDetail", "showWave", true,
                "params", map("lat", 31.2304, "lng", 121.4737, "tricycleRider", 0),
                "unloadPoints", list(map("lat", 31.1979, "lon", 121.4360)),
                "slowCompensateViewModel", map("countDownTimeStamp", deadline, "toBeCompensateText", "<b>超时可赔</b>",
                        "compensatingText", "赔付中", "ruleLink", "https://rules.example/slow"));
    }

    /**
     * Turns the bubble's minute and second fields into seconds, so 02 and 05 give 125. The second
     * field must always have two digits.
     */
    private static int seconds(PlainMapView.Marker bubble) {
        View v = bubble.options.view;
        assertEquals(2, text(v, R.id.tv_second).length());
        return Integer.parseInt(text(v, R.id.tv_min)) * 60 + Integer.parseInt(text(v, R.id.tv_second));
    }

    @Test
    public void cargoPageShowsWaveAndCountdownWhoseTapOpensTheRule() {
        Application app = RuntimeEnvironment.getApplication();
        // Registers an activity for https VIEW intents, so the rule link opened on tap resolves
        // and shadowOf(app) can record it.
        ComponentName web = new ComponentName(app, "host.WebActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(web);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(web, filter);

        PlainMapView m = env.open(new ShortShipperDistanceMapViewCreator(), cargo(AdjustTime.get() + 125_000));
        until("wave and countdown", () -> marker(m, 0, WaveUtils.WaveView.class) != null && marker(m, R.id.tv_min, null) != null);
        assertAt(31.2304, 121.4737, m.target);
        // The cargo page centres on the cargo point at zoom 17.
        assertEquals(17f, m.zoom, 0);
        PlainMapView.Marker bubble = marker(m, R.id.tv_min, null);
        // The HTML bold tags are dropped from the shown text.
        assertEquals("超时可赔", text(bubble.options.view, R.id.tv_status_desc));
        int left = seconds(bubble);
        // The deadline was 125 s away, less the time taken to open the view. More than 60 s left
        // keeps the minute field in use.
        assertTrue(left > 60 && left < 125);
        run(1100);
        // The bubble is looked up again because each tick may replace the marker.
        bubble = marker(m, R.id.tv_min, null);
        assertTrue(seconds(bubble) < left);

        // Tapping the bubble removes the wave, adds a marker at the unload point (latitude
        // 31.1979), and starts an activity with the rule link.
        m.tapMarker(bubble);
        assertNull(marker(m, 0, WaveUtils.WaveView.class));
        assertTrue(new ArrayList<>(m.markers).stream().anyMatch(k -> k.options.position.latitude == 31.1979));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("https://rules.example/slow", opened.getDataString());
    }

    @Test
    public void countdownKeepsOneBubble() {
        PlainMapView m = env.open(new ShortShipperDistanceMapViewCreator(), cargo(AdjustTime.get() + 125_000));
        until("countdown", () -> marker(m, R.id.tv_min, null) != null);
        // Over 2.2 s of ticks the old bubble is removed each time, which leaves exactly one marker
        // with a minute field.
        run(2200);
        assertEquals(1, texts(m, R.id.tv_min).size());
    }

    @Test
    public void countdownChangesTheMapOnlyOnTheMainThread() throws InterruptedException {
        PlainMapView m = env.open(new ShortShipperDistanceMapViewCreator(), cargo(AdjustTime.get() + 125_000));
        until("countdown", () -> marker(m, R.id.tv_min, null) != null);
        PlainMapView.Marker bubble = marker(m, R.id.tv_min, null);
        // Sleeping the test thread without idling the looper leaves the posted ticks unrun, so the
        // bubble object stays the same. run(100) then runs them, and the bubble changes.
        Thread.sleep(1500);
        assertTrue("unchanged while the main thread waits", marker(m, R.id.tv_min, null) == bubble);
        run(100);
        assertTrue(marker(m, R.id.tv_min, null) != bubble);
    }

    @Test
    public void countdownEndsInCompensatingTextThatThePageCanReplace() {
        // A deadline 1.5 s away lets the countdown end quickly.
        Map<String, Object> args = cargo(AdjustTime.get() + 1500);
        PlainMapView m = env.open(new ShortShipperDistanceMapViewCreator(), args);
        until("compensating", () -> texts(m, R.id.tv_have_compensation_inf).contains("赔付中"));
        // Once the countdown ends, the wait section is hidden.
        assertEquals(View.GONE, marker(m, R.id.ll_wait, null).options.view.findViewById(R.id.ll_wait).getVisibility());

        // refreshCargoDetailBubble with a text replaces the bubble with a non-slow compensation
        // message that shows that text.
        env.view().onRefresh(env.page, map("methodName", "refreshCargoDetailBubble",
                "methodParams", map("text", "司机已超时"), "viewParams", args));
        assertEquals(Arrays.asList("司机已超时"), texts(m, R.id.tv_non_slow_compensation_message));
        View bubble = marker(m, R.id.tv_non_slow_compensation_message, null).options.view;
        assertEquals(View.VISIBLE, bubble.findViewById(R.id.ll_non_slow_compensation).getVisibility());
    }

    @Test
    public void unknownOrderOrServiceDownLeavesAnEmptyMap() {
        // An order id the service does not know still hides the loading overlay, and the next 1.2
        // s of polls draw nothing.
        PlainMapView m = order("NO-SUCH-ORDER");
        until("first reply", () -> env.view().getView().findViewById(R.id.rl_map_loading).getVisibility() == View.GONE);
        run(1200);
        assertTrue(m.markers.isEmpty() && m.polylines.isEmpty());

        String url = System.getProperty("ordermap.server.url");
        // Points the service at a local port where this test starts no server, so the reply fails;
        // the loading overlay must still hide and the map stay empty.
        System.setProperty("ordermap.server.url", "http://127.0.0.1:9");
        try {
            PlainMapView down = order("SD1004");
            until("failed reply", () -> env.view().getView().findViewById(R.id.rl_map_loading).getVisibility() == View.GONE);
            assertNotNull(down);
            assertTrue(down.markers.isEmpty() && down.polylines.isEmpty());
        } finally {
            System.setProperty("ordermap.server.url", url);
        }
    }
}
