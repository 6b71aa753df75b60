/*
 * Checks how the two map views draw routes. MultiRouteMapView serves the list: several routes made
 * of legs, with one route opaque and the rest translucent. CustomRouteMapView serves the detail:
 * one selected leg in color, other legs gray, and markers. Drawing finishes asynchronously, so
 * each test starts an update and then polls with await until the map holds the expected number of
 * polylines. Points A to D are "lon,lat" strings that AMapUtil turns into map points, and line()
 * builds the two-point polyline each drawn leg is expected to have in these tests.
 */
package com.mb.roamdriver.olddriver.core.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.core.LatLonPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

/** Route drawing of the list map (several routes, one selected) and the detail map (selected leg, gray others). */
@RunWith(RobolectricTestRunner.class)
public class RouteMapViewTest {
    private static final String A = "120.16,30.27", B = "117.23,31.82", C = "113.62,34.75", D = "108.94,34.34";
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Polls up to 300 times, running pending main-looper tasks and sleeping 10 ms each time (about
     * three seconds in all), then fails if the condition is still false.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Collects the points of visible polylines with exactly the given transparency; in the list
     * map, 1f marks the selected route and 0.5f all routes.
     */
    private static List<List<LatLng>> shown(List<Polyline> lines, float transparency) {
        List<List<LatLng>> out = new ArrayList<>();
        for (Polyline p : lines) {
            if (p.isVisible() && p.getTransparency() == transparency) out.add(p.getPoints());
        }
        return out;
    }

    private static List<LatLng> line(String from, String to) {
        return Arrays.asList(AMapUtil.convertToLatLng(from), AMapUtil.convertToLatLng(to));
    }

    @Test
    public void listMapDrawsRoutesAndSwitchesTheSelectedOne() throws InterruptedException {
        MultiRouteMapView view = new MultiRouteMapView(context, null);
        // Route 1 has legs A→B and B→C, route 2 has leg A→C, and route 1 is selected.
        view.updateMulti(null, Arrays.asList(
                Arrays.asList(new com.mb.roamdriver.olddriver.core.navigation.bean.Route(1, A, B, null, 1, null),
                        new com.mb.roamdriver.olddriver.core.navigation.bean.Route(1, B, C, null, 1, null)),
                Collections.singletonList(new com.mb.roamdriver.olddriver.core.navigation.bean.Route(2, A, C, null, 1, null))), 1);
        // Three legs give six polylines: each leg has an opaque and a translucent line. Only the
        // selected route's opaque lines are visible, so 2 opaque and 3 translucent lines show.
        await(() -> view.getMap().getPolylines().size() == 6);

        assertEquals(Arrays.asList(line(A, B), line(B, C)), shown(view.getMap().getPolylines(), 1f));
        assertEquals(3, shown(view.getMap().getPolylines(), 0.5f).size());
        // Route 1 goes through B, so its total distance is longer than direct route 2; an id with
        // no route gives 0.
        assertTrue(view.getRouteTotalDistance(1) > view.getRouteTotalDistance(2));
        assertTrue(view.getRouteTotalDistance(2) > 0);
        assertEquals(0f, view.getRouteTotalDistance(3), 0f);

        // Switching only changes which opaque lines are visible, so it takes effect without
        // another wait.
        view.switchRoute(2);
        assertEquals(Collections.singletonList(line(A, C)), shown(view.getMap().getPolylines(), 1f));
    }

    @Test
    public void listMapDrawsTheRoutesOfASecondUpdate() throws InterruptedException {
        MultiRouteMapView view = new MultiRouteMapView(context, null);
        view.updateMulti(null, Collections.singletonList(Collections.singletonList(
                new com.mb.roamdriver.olddriver.core.navigation.bean.Route(1, A, B, null, 1, null))), 1);
        // The second update replaces the first. Only route 2's leg is left, as two polylines, and
        // its opaque line is the visible one because 2 is now selected.
        view.updateMulti(null, Collections.singletonList(Collections.singletonList(
                new com.mb.roamdriver.olddriver.core.navigation.bean.Route(2, A, C, null, 1, null))), 2);
        await(() -> view.getMap().getPolylines().size() == 2);

        assertEquals(Collections.singletonList(line(A, C)), shown(view.getMap().getPolylines(), 1f));
    }

    @Test
    public void detailMapDrawsOthersGrayAndReportsTheSelectedLeg() throws InterruptedException {
        CustomRouteMapView view = new CustomRouteMapView(context);
        List<Float> distances = new ArrayList<>();
        // Gray legs A→B and C→D plus the selected leg B→C are drawn.
        view.updateMultiGray(Arrays.asList(new Route(A, B, null, 1, null), new Route(C, D, null, 1, null)));
        view.updateSelect(new Style(), AMapUtil.convertToLatLonPoint(B), AMapUtil.convertToLatLonPoint(C),
                Collections.<LatLonPoint>emptyList(), 1, null, (distance, strategy, toll) -> {
                    distances.add(distance);
                    return Unit.INSTANCE;
                });
        await(() -> view.getMap().getPolylines().size() == 3);

        // The callback reports the selected leg's planned distance exactly once; 100000 is
        // exceeded because the value is in meters.
        assertEquals(1, distances.size());
        assertTrue(distances.get(0) > 100_000);
        int gray = 0;
        // The two gray lines have color #A0A0A0, every other line must be B→C, and two markers are
        // placed.
        for (Polyline p : view.getMap().getPolylines()) {
            if (p.getColor() == Color.parseColor("#A0A0A0")) gray++;
            else assertEquals(line(B, C), p.getPoints());
        }
        assertEquals(2, gray);
        assertEquals(2, view.getMap().getMapScreenMarkers().size());
    }

    @Test
    public void grayLegSharingTheSelectedLegsStartStaysGray() throws InterruptedException {
        CustomRouteMapView view = new CustomRouteMapView(context);
        List<Float> distances = new ArrayList<>();
        // The gray leg B→D starts where the selected B→C starts; it stays gray and comes first in
        // the polyline list.
        view.updateMultiGray(Collections.singletonList(new Route(B, D, null, 1, null)));
        view.updateSelect(new Style(), AMapUtil.convertToLatLonPoint(B), AMapUtil.convertToLatLonPoint(C),
                Collections.<LatLonPoint>emptyList(), 1, null, (distance, strategy, toll) -> {
                    distances.add(distance);
                    return Unit.INSTANCE;
                });
        await(() -> view.getMap().getPolylines().size() == 2);

        assertEquals(1, distances.size());
        assertEquals(Color.parseColor("#A0A0A0"), view.getMap().getPolylines().get(0).getColor());
    }

    @Test
    public void plainUpdateAfterASelectionDoesNotReportToIt() throws InterruptedException {
        CustomRouteMapView view = new CustomRouteMapView(context);
        List<Float> distances = new ArrayList<>();
        view.updateMultiGray(Collections.singletonList(new Route(A, B, null, 1, null)));
        view.updateSelect(new Style(), AMapUtil.convertToLatLonPoint(B), AMapUtil.convertToLatLonPoint(C),
                Collections.<LatLonPoint>emptyList(), 1, null, (distance, strategy, toll) -> {
                    distances.add(distance);
                    return Unit.INSTANCE;
                });
        await(() -> distances.size() == 1);

        // A plain update after a finished selection leaves the earlier callback alone: it still
        // has one entry once the new single line is drawn.
        view.update(C, D, null, 1, null);
        await(() -> view.getMap().getPolylines().size() == 1);
        assertEquals(1, distances.size());
    }

    @Test
    public void plainUpdateAfterAGrayDrawDrawsAPlainRoute() throws InterruptedException {
        CustomRouteMapView view = new CustomRouteMapView(context);
        view.updateMultiGray(Collections.singletonList(new Route(A, B, null, 1, null)));
        // A plain update after a gray draw leaves one non-gray polyline with its two markers; the
        // gray leg is removed.
        view.update(A, C, null, 1, null);
        await(() -> view.getMap().getPolylines().size() == 1);

        assertNotEquals(Color.parseColor("#A0A0A0"), view.getMap().getPolylines().get(0).getColor());
        assertEquals(2, view.getMap().getMapScreenMarkers().size());
    }

    @Test
    public void newUpdateDetachesEveryLegOfAnEarlierSearch() throws InterruptedException {
        CustomRouteMapView view = new CustomRouteMapView(context);
        view.updateMulti(new Style(), Arrays.asList(new Route(A, B, null, 1, null), new Route(C, D, null, 1, null)));
        // After updateMulti draws two legs, update A→C leaves only the A→C line, so none of the
        // earlier search's legs stay attached.
        view.update(A, C, null, 1, null);
        await(() -> !view.getMap().getPolylines().isEmpty());

        assertEquals(1, view.getMap().getPolylines().size());
        assertEquals(line(A, C), view.getMap().getPolylines().get(0).getPoints());
    }

    /**
     * Minimal IStyle with no bitmaps and zero padding, enough for the detail map to draw in tests.
     */
    private static class Style implements CustomRouteMapView.IStyle {
        public BitmapDescriptor locationPointBitmap() { return null; }
        public BitmapDescriptor startMarkerBitmap() { return null; }
        public BitmapDescriptor endMarkerBitmap() { return null; }
        public int paddingLeft() { return 0; }
        public int paddingRight() { return 0; }
        public int paddingTop() { return 0; }
        public int paddingBottom() { return 0; }
    }
}
