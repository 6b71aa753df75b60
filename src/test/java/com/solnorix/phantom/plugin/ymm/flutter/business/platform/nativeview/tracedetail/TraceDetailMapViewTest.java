/*
 * Robolectric tests for the trace-detail native map view. Each test opens the view through
 * TraceDetailMapViewCreator inside a MapViews environment, passing a nested params map. It waits
 * until the car and wave markers are drawn, then checks the PlainMapView's markers, polylines,
 * bounds and camera target. The env field is rebuilt before every test and closed after it, so no
 * map carries over between tests. The trace helper fixes the start and end cities and the car
 * position, so each test varies only the truck angle and the history positions.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.tracedetail;

import static com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.MapViews.list;
import static com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.MapViews.map;
import static com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.MapViews.marker;
import static com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.MapViews.text;
import static com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.MapViews.texts;
import static com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.MapViews.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;

import com.solnorix.phantom.plugin.amap.service.plain.PlainMapView;
import com.solnorix.phantom.plugin.ymm.flutter.MBThreshApplication;
import com.solnorix.phantom.plugin.ymm.flutter.R;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.creator.TraceDetailMapViewCreator;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.MapViews;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.utils.wave.WaveUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import io.manbang.frontend.thresh.definitions.PlatformViewManager;

@RunWith(RobolectricTestRunner.class)
public class TraceDetailMapViewTest {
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
     * The car always sits at 31.5000,120.3000. The helper returns only once a WaveView marker is
     * found, so callers never assert against a map that has not finished drawing.
     */
    private PlainMapView trace(int truckAngle, ArrayList<Object> positions) {
        PlainMapView m = env.open(new TraceDetailMapViewCreator(), map("params", map(
                "cargoInfo", map("startCityList", list(map("latitude", "31.2304", "longitude", "121.4737", "simpleAddress", "上海")),
                        "endCityList", list(map("latitude", "32.0600", "longitude", "118.7900", "simpleAddress", "南京"))),
                "currentPositionInfo", map("latitude", "31.5000", "longitude", "120.3000", "address", "无锡", "desc", "10分钟前",
                        "truckAngle", truckAngle),
                "positionList", positions)));
        until("car and wave", () -> marker(m, 0, WaveUtils.WaveView.class) != null);
        return m;
    }

    /**
     * Coordinates are strings, like the latitude and longitude values in the other params.
     */
    private static Object at(String lat, String lon) {
        return map("latitude", lat, "longitude", lon);
    }

    @Test
    public void drawsCitiesCarHistoryAndWaveAndCentresOnTheCar() {
        PlainMapView m = trace(30, list(at("31.2304", "121.4737"), at("31.3000", "120.9000"), at("31.5000", "120.3000")));
        // City labels come out in start-then-end order.
        assertEquals(Arrays.asList("上海", "南京"), texts(m, R.id.tv_load_unload_loc));
        View car = marker(m, R.id.tv_location_info_loc, null).options.view;
        assertEquals("无锡", text(car, R.id.tv_location_info_loc));
        assertEquals("10分钟前", text(car, R.id.tv_location_info_desc));
        // A non-zero truckAngle is used as given: the car image is rotated 30 degrees, even though
        // the last move (31.3,120.9 to 31.5,120.3) heads north-west.
        assertEquals(30f, car.findViewById(R.id.iv_location_info_car).getRotation(), 0);
        assertEquals(1, m.polylines.size());
        assertEquals(Color.parseColor("#FA871E"), m.polylines.get(0).options.color);
        // One line point per history position: three positions give three points.
        assertEquals(3, m.polylines.get(0).options.points.size());
        // Six bounds points: two cities, three history positions and the car position.
        assertEquals(6, m.bounds.size());
        // The wave is placed on the car position, whose latitude is 31.5.
        assertEquals(31.5, marker(m, 0, WaveUtils.WaveView.class).options.position.latitude, 0);

        // A locationCenter refresh must move the camera target back to the car position.
        env.view().onRefresh(env.page, map("methodName", "locationCenter"));
        assertEquals(31.5, m.target.latitude, 0);
        assertEquals(120.3, m.target.longitude, 0);
    }

    @Test
    public void headingComesFromTheLastMoveAndOnePointDrawsNoLine() {
        PlainMapView east = trace(0, list(at("31.5000", "120.2000"), at("31.5000", "120.3000")));
        float rotation = marker(east, R.id.tv_location_info_loc, null).options.view.findViewById(R.id.iv_location_info_car).getRotation();
        // With truckAngle 0, the heading is derived from the last step. Latitude stays at 31.5
        // while longitude rises from 120.2 to 120.3, which is due east, or 90 degrees.
        assertEquals(90f, rotation, 0.1f);

        // With a single position the wave is still drawn, because trace waited for it, but there
        // is no line.
        PlainMapView single = trace(0, list(at("31.5000", "120.3000")));
        assertTrue(single.polylines.isEmpty());
    }

    @Test
    public void withoutCargoInfoOrAMoveTheCarKeepsItsHeading() {
        // There is no cargoInfo and the positionList is empty, so there are no cities and no move
        // to take a heading from.
        PlainMapView m = env.open(new TraceDetailMapViewCreator(), map("params", map(
                "currentPositionInfo", map("latitude", "31.5000", "longitude", "120.3000", "address", "无锡", "truckAngle", 0),
                "positionList", list())));
        until("car and wave", () -> marker(m, 0, WaveUtils.WaveView.class) != null);
        View car = marker(m, R.id.tv_location_info_loc, null).options.view;
        assertEquals(0f, car.findViewById(R.id.iv_location_info_car).getRotation(), 0);
    }

    @Test
    public void recenteringBeforeTheMapPluginHasLoadedIsIgnored() {
        // The view is built directly rather than through env.open, so no map plugin has been
        // loaded. A locationCenter refresh at this point must neither fail nor create a map.
        PlatformViewManager.ThreshPlatformView view = new TraceDetailMapViewCreator().create(MBThreshApplication.getPluginContext(), 0, map("params", map()), env.page);
        view.onRefresh(env.page, map("methodName", "locationCenter"));
        assertTrue(env.maps.maps.isEmpty());
    }
}
