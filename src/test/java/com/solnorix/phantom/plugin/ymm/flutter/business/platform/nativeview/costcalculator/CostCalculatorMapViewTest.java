/*
 * Checks the trade/cost_calculator_map view, which takes a positionList of routes, each a list of
 * longitude and latitude strings. The first test checks that route 0 is drawn once the main looper
 * idles, and that an onResetRoute command with an index redraws the map for that route. The second
 * sends the reset before idling and checks that route 0 is still what gets drawn.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.costcalculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;

import com.solnorix.phantom.plugin.amap.service.plain.PlainMapView;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.PlatformViewTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import io.manbang.frontend.thresh.definitions.PlatformViewManager;

public class CostCalculatorMapViewTest extends PlatformViewTestBase {

    @Test
    public void drawsTheFirstRouteThenTheOneTheResetNames() {
        PlatformViewManager.ThreshPlatformView view = create(RuntimeEnvironment.getApplication(), "trade/cost_calculator_map",
                json("{params:{positionList:[[{longitude:'114.1', latitude:'30.1'}, {longitude:'115', latitude:'30.6'}, {longitude:'116', latitude:'31'}],"
                        + " [{longitude:'120', latitude:'32'}, {longitude:'121.4', latitude:'31.2'}]]}}"));
        shadowOf(Looper.getMainLooper()).idle();

        PlainMapView map = maps.lastMap();
        // Only the ends of a route get markers. Route 0 has three points but two markers, at its
        // first (30.1) and last (31) latitude. The polyline and the bounds keep all three points.
        assertEquals(2, map.markers.size());
        assertEquals(30.1, map.markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(31, map.markers.get(1).getPosition().latitude, 1e-9);
        assertEquals(1, map.polylines.size());
        assertEquals(Color.parseColor("#04C47A"), map.polylines.get(0).options.color);
        assertEquals(3, map.polylines.get(0).getPoints().size());
        assertEquals(3, map.bounds.size());

        Map<String, Object> command = new HashMap<>();
        command.put("methodName", "onResetRoute");
        command.put("methodParams", new HashMap<>(Map.of("index", 1)));
        view.onRefresh(page, command);
        // After the reset, route 1 replaces route 0 rather than adding to it: there are still two
        // markers and one polyline, now starting at latitude 32, with the second point at
        // longitude 121.4.
        assertEquals(2, map.markers.size());
        assertEquals(32, map.markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(1, map.polylines.size());
        assertEquals(121.4, map.polylines.get(0).getPoints().get(1).longitude, 1e-9);
    }

    @Test
    public void aResetBeforeTheMapHasLoadedIsIgnored() {
        PlatformViewManager.ThreshPlatformView view = create(RuntimeEnvironment.getApplication(), "trade/cost_calculator_map",
                json("{params:{positionList:[[{longitude:'114.1', latitude:'30.1'}], [{longitude:'120', latitude:'32'}]]}}"));
        Map<String, Object> command = new HashMap<>();
        command.put("methodName", "onResetRoute");
        command.put("methodParams", new HashMap<>(Map.of("index", 1)));
        // The reset arrives before the main looper has run, so after idling the markers still show
        // route 0 at latitude 30.1.
        view.onRefresh(page, command);

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30.1, maps.lastMap().markers.get(0).getPosition().latitude, 1e-9);
    }
}
