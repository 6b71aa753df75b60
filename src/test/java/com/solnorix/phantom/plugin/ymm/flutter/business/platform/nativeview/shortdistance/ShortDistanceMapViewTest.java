/*
 * Checks the short-distance order map from ShortDistanceMapViewCreator, using the host set up by
 * MapViews to open views, wait on polls and read marker texts. order() opens an order detail page
 * for a given id and refresh interval. The tests cover the route to the unloading point with its
 * info text, an immediate poll on a refresh command, a missing tricycleRider key, and which
 * markers the client type and order status bring.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.shortdistance;

import static com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.MapViews.map;
import static com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.MapViews.run;
import static com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.MapViews.text;
import static com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.MapViews.texts;
import static com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.MapViews.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.solnorix.phantom.plugin.amap.service.plain.PlainMapView;
import com.solnorix.phantom.plugin.amap.service.plain.PlainRouteSearch;
import com.solnorix.phantom.plugin.ymm.flutter.R;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.creator.ShortDistanceMapViewCreator;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.MapViews;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShortDistanceMapViewTest {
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
     * Each call opens a new view in env, so one test can hold several maps; tearDown closes them
     * all.
     */
    private PlainMapView order(String orderId, int interval) {
        return env.open(new ShortDistanceMapViewCreator(), map("pageName", "shortDistance-orderDetail",
                "params", map("orderId", orderId, "tricycleRider", 0, "refreshIntervel", interval, "showLocationCenterIcon", true)));
    }

    @Test
    public void orderPageDrawsRouteToUnloadingAndRefreshPollsAtOnce() {
        PlainMapView m = order("SD1004", 60);
        until("route", () -> m.polylines.size() == 1 && ShortShipperDistanceMapViewTest.van(m) != null);
        PlainMapView.Polyline line = m.polylines.get(0);
        assertEquals(Color.parseColor("#4CC084"), line.options.color);
        // The expected text is built from the drawn line. Metres become kilometres rounded to one
        // decimal, so 12345 m gives 12.3. Minutes come from metres over
        // PlainRouteSearch.SPEED_M_PER_S, rounded to whole seconds and then integer-divided by 60.
        int metres = (int) PlainRouteSearch.length(line.options.points);
        assertEquals("距卸货地" + Math.round(metres / 100.0) / 10.0 + "公里\n预计"
                        + Math.round(metres / PlainRouteSearch.SPEED_M_PER_S) / 60 + "分钟后到达",
                text(ShortShipperDistanceMapViewTest.van(m).infoWindow, R.id.tv_map_pop));
        assertEquals(Arrays.asList("徐家汇"), texts(m, R.id.tv_map_pop));

        // After the map is cleared, refresh must bring the line back well before the 60 s interval
        // is up, which shows that refresh polls at once.
        m.clear();
        env.view().onRefresh(env.page, map("methodName", "refresh"));
        until("polled at once", () -> m.polylines.size() == 1);
    }

    @Test
    public void orderWithoutTricycleRiderKeyStillPolls() {
        PlainMapView m = env.open(new ShortDistanceMapViewCreator(), map("pageName", "shortDistance-orderDetail",
                "params", map("orderId", "SD1004", "refreshIntervel", 60, "showLocationCenterIcon", true)));
        until("route", () -> m.polylines.size() == 1);
    }

    @Test
    public void markersFollowClientAndStatus() {
        // clientType reaches the view through the AppInfoService that MapViews registers. 6 gives
        // load, car and unload markers; 1 gives only load and car.
        env.clientType = 6;
        PlainMapView shipper = order("SD1003", 1);
        until("load, car and unload", () -> texts(shipper, R.id.tv_map_pop).size() == 3);
        assertTrue(texts(shipper, R.id.tv_map_pop).containsAll(Arrays.asList("人民广场", "装货中", "徐家汇")));

        env.clientType = 1;
        PlainMapView driver = order("SD1003", 1);
        until("load and car", () -> texts(driver, R.id.tv_map_pop).size() == 2);
        // Waiting 1.2 s lets further polls run at the 1 s interval, to check that the unload
        // marker does not appear then either.
        run(1200);
        assertEquals(Arrays.asList("人民广场", "装货中"), texts(driver, R.id.tv_map_pop));

        PlainMapView accepted = order("SD1006", 1);
        until("route to loading", () -> ShortShipperDistanceMapViewTest.van(accepted) != null);
        assertTrue(text(ShortShipperDistanceMapViewTest.van(accepted).infoWindow, R.id.tv_map_pop).startsWith("距装货地"));
    }
}
