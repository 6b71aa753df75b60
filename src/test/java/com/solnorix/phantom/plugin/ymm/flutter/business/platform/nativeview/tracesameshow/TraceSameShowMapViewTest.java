/*
 * Robolectric tests for the same-show trace map view of an order. The view is opened through
 * TraceSameShowMapViewCreator with an order id and a refresh interval. It fetches history and
 * future trace data over HTTP and draws polylines, stop labels, a car bubble and weather overlays.
 * Some tests rely on whatever server ordermap.server.url already names. Others go through
 * answering, which starts a local HttpServer with fixed replies and points the property at it;
 * tearDown stops that server and restores the property. Drawing follows the network replies, so
 * every test polls with until before asserting.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.tracesameshow;

import static com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.MapViews.map;
import static com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.MapViews.marker;
import static com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.MapViews.text;
import static com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.MapViews.texts;
import static com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.MapViews.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.solnorix.phantom.plugin.amap.service.plain.PlainMapView;
import com.solnorix.phantom.plugin.ymm.flutter.R;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.creator.TraceSameShowMapViewCreator;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.MapViews;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TraceSameShowMapViewTest {
    private MapViews env;
    /**
     * Read when the test instance is built, so tearDown can put back the address that answering
     * overrides.
     */
    private final String orderServer = System.getProperty("ordermap.server.url");
    private HttpServer server;

    @Before
    public void setUp() {
        env = new MapViews();
    }

    @After
    public void tearDown() {
        env.closeAll();
        // Only tests that called answering started a server and changed the property, so only they
        // need it restored.
        if (server != null) {
            server.stop(0);
            System.setProperty("ordermap.server.url", orderServer);
        }
    }

    private PlainMapView order(String orderId, int interval) {
        // The interval goes under the key refreshIntervel. The toast test passes 1 to shorten the
        // wait between rounds.
        return env.open(new TraceSameShowMapViewCreator(), map("params", map("orderId", orderId, "refreshIntervel", interval)));
    }

    /** Opens an order whose history and future replies are the given ones, served in place of the order server. */
    private PlainMapView answering(String history, String future) throws IOException {
        // Port 0 lets the system pick a free port. It is read back through getAddress when the
        // property is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ordermap/requestHistoryData", e -> reply(e, history));
        server.createContext("/ordermap/requestFutureData", e -> reply(e, future));
        server.start();
        // This must be set before order opens the view, so that its requests reach this server.
        System.setProperty("ordermap.server.url", "http://127.0.0.1:" + server.getAddress().getPort());
        return order("TR9", 60);
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        // Gson's parseString accepts the lenient bodies the tests write (unquoted keys, single
        // quotes), and toString turns them into strict JSON. The declared length is the UTF-8 byte
        // count, not the character count.
        byte[] data = JsonParser.parseString(body).toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, data.length);
        exchange.getResponseBody().write(data);
        exchange.close();
    }

    private static View bubble(PlainMapView m) {
        // The car bubble is recognised by its remaining-route text view. It stays null until
        // drawn, which lets until poll on it.
        PlainMapView.Marker car = marker(m, R.id.tv_remain_route_info, null);
        return car == null ? null : car.options.view;
    }

    @Test
    public void drawsHistoryFutureStopsCarBubbleAndRain() {
        PlainMapView m = order("TR2001", 60);
        // Order TR2001 yields three lines. The first two have texture indexes [6,6]; the third has
        // five per-segment indexes drawn from a seven-texture list.
        until("traces and car", () -> m.polylines.size() == 3 && bubble(m) != null);
        assertEquals(Arrays.asList(6, 6), m.polylines.get(0).options.custemTextureIndexs);
        assertEquals(Arrays.asList(6, 6), m.polylines.get(1).options.custemTextureIndexs);
        assertEquals(Arrays.asList(1, 1, 2, 4, 4), m.polylines.get(2).options.custemTextureIndexs);
        assertEquals(7, m.polylines.get(2).options.customTextureList.size());
        // Stop labels follow route order: start, load, then numbered unload stops.
        assertEquals(Arrays.asList("起", "装", "卸1", "卸2"), texts(m, R.id.tv__start_load_unload_text));
        View car = bubble(m);
        assertEquals("司机正在前往卸货地", text(car, R.id.tv_latest_location_info_tip));
        // The bubble shows remaining distance in kilometres, then hours and minutes.
        assertEquals("剩余 225 公里 3 小时 45 分钟", text(car, R.id.tv_remain_route_info));
        assertEquals("全程 12 ", text(car, R.id.tv_remain_light_info));
        assertEquals("高速费约 ¥35", text(car, R.id.tv_remain_road_toll_info));
        assertEquals(280f, car.findViewById(R.id.iv_latest_location_info_car).getRotation(), 0);
        View root = env.view().getView();
        // Rain and cloud are visible for this order; the degraded order below hides the rain.
        assertEquals(View.VISIBLE, root.findViewById(R.id.lav_trace_same_rain).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_trace_same_cloud1).getVisibility());
    }

    @Test
    public void withoutATruckHeadingTheCarPointsAlongTheRoute() throws IOException {
        // The history reply is empty. The future reply has two trace points and a latest location
        // with no heading and empty bubbles.
        PlainMapView m = answering("{}", "{degradation:{flag:0}, traces:[{lat:'30.0', lon:'120.0'}, {lat:'30.1', lon:'120.1'}],"
                + " roadConditions:[], latestLocation:{lat:'30.0', lon:'120.0', bubbles:{}}}");
        until("car", () -> bubble(m) != null);
        // The car follows the bearing of the route's first step: 0.1 degrees north and 0.1 degrees
        // east at latitude 30. There a degree of longitude is cos 30° ≈ 0.866 of a degree of
        // latitude, so the bearing is atan(0.866) ≈ 40.9°.
        assertEquals(40.9f, bubble(m).findViewById(R.id.iv_latest_location_info_car).getRotation(), 0.1f);
    }

    @Test
    public void historyWhoseFirstSegmentIsEmptyDrawsTheRest() throws IOException {
        // The first history segment is empty. It must be passed over without stopping the next
        // segment from being drawn as one line of two points.
        PlainMapView m = answering("{traces:[[], [{lat:'30.0', lon:'120.0'}, {lat:'30.1', lon:'120.1'}]]}", "{}");
        until("history line", () -> m.polylines.size() == 1);
        assertEquals(2, m.polylines.get(0).getPoints().size());
    }

    @Test
    public void loadInfoWithoutStopsStillDrawsTheTraces() throws IOException {
        // Both replies carry orderStatus 40 but no stops.
        PlainMapView m = answering("{loadInfo:{orderStatus:40}, traces:[[{lat:'30.0', lon:'120.0'}, {lat:'30.1', lon:'120.1'}]]}",
                "{degradation:{flag:0}, loadInfo:{orderStatus:40}}");
        until("history line", () -> m.polylines.size() == 1);
        // With no stops listed, only the start label appears.
        assertEquals(Collections.singletonList("起"), texts(m, R.id.tv__start_load_unload_text));
    }

    @Test
    public void degradedOrderGetsARoutePlannedOnTheDevice() {
        // For order TR2002 the route is planned on the device.
        PlainMapView m = order("TR2002", 60);
        until("planned route and car", () -> m.polylines.size() == 2 && bubble(m) != null);
        // The second line is the planned one. It starts at latitude 30.3, then 30.2741, and both
        // of its segments use texture index 0.
        PlainMapView.Polyline planned = m.polylines.get(1);
        assertEquals(30.3, planned.options.points.get(0).latitude, 0);
        assertEquals(30.2741, planned.options.points.get(1).latitude, 0);
        assertEquals(Arrays.asList(0, 0), planned.options.custemTextureIndexs);
        // The remaining time for the planned route shows minutes only, with no hours part.
        assertTrue(text(bubble(m), R.id.tv_remain_route_info).matches("剩余 \\d+ 公里 \\d+ 分钟"));
        assertEquals(View.GONE, env.view().getView().findViewById(R.id.lav_trace_same_rain).getVisibility());
        assertEquals(Collections.singletonList("起"), texts(m, R.id.tv__start_load_unload_text).subList(0, 1));
    }

    @Test
    public void threeRoundsWithoutAnswerShowTheNetworkToast() {
        // An unknown order with a one-second interval never gets usable replies. The test waits
        // for the network-error toast and expects nothing to be drawn.
        PlainMapView m = order("NO-SUCH-ORDER", 1);
        until("toast", () -> "当前网络环境异常，请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(m.polylines.isEmpty() && m.markers.isEmpty());
    }
}
