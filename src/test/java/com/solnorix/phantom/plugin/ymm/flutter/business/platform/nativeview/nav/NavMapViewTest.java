/*
 * Checks mbmap/nav_map_view, which drives a map through onRefresh commands whose viewParams carry
 * a __viewId__. setUp creates view v1 at a given centre and zoom, waits for
 * NavMapViewInitComplete, lays the view out at 1000 by 2000 so screen-based commands have a size,
 * and keeps the map; tearDown disposes the view. The tests add and remove tagged batches of
 * markers, polylines and polygons and check that taps map back to tags or positions. They also
 * cover camera and switch commands, the view-id filter and the error log for unknown methods.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.plugin.service.IPluginController;
import com.lorvonix.lib.plugin.service.PluginController;

import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;
import com.solnorix.phantom.plugin.amap.service.plain.PlainMapView;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.PlatformViewTestBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import io.manbang.frontend.thresh.definitions.PlatformViewManager;

public class NavMapViewTest extends PlatformViewTestBase {
    private PlatformViewManager.ThreshPlatformView view;
    private PlainMapView map;

    /**
     * Builds the command as JSON text. params is spliced in raw, so it must itself be a JSON
     * object literal. The view id is always v1, so every command targets this view.
     */
    void cmd(String method, String params) {
        view.onRefresh(page, json("{methodName:'" + method + "', methodParams:" + params + ", viewParams:{__viewId__:'v1'}}"));
    }

    @Before
    public void setUp() throws InterruptedException {
        view = create(RuntimeEnvironment.getApplication(), "mbmap/nav_map_view", json("{__viewId__:'v1', center:{latitude:30.5, longitude:114.3}, zoomLevel:12}"));
        await("NavMapViewInitComplete");
        View v = view.getView();
        // setScreenAnchor depends on this layout: x 0.5 of width 1000 and y 0.25 of height 2000
        // both give 500.
        v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1000, 2000);
        map = maps.lastMap();
    }

    @After
    public void tearDown() {
        view.dispose();
    }

    @Test
    public void drawsBatchesAndReportsEachDone() throws InterruptedException {
        assertEquals(30.5, map.target.latitude, 1e-9);
        assertEquals(12f, map.zoom, 0);
        assertEquals(map.view, ((android.view.ViewGroup) view.getView()).getChildAt(0));

        cmd("addMarkers", "{markers:[{tag:'m1', position:{latitude:30.6, longitude:114.4}, children:[{type:'text', text:'A', textColor:'#333333', width:40, height:20}]}], eventMessageKey:'markersDone'}");
        cmd("addPolylines", "{polylines:[{type:'Color', tag:'l1', strokeColor:'#FF0000', paths:[{latitude:30.5, longitude:114.3}, {latitude:30.7, longitude:114.5}]}], eventMessageKey:'linesDone'}");
        cmd("addPolygons", "{polygons:[{tag:'p1', strokeColor:'#0000FF', solidColor:'#330000FF', paths:[{latitude:30, longitude:114}, {latitude:30, longitude:115}, {latitude:29, longitude:114.5}]}], eventMessageKey:'polygonsDone'}");
        // Each batch names its own eventMessageKey, and the test waits on each key before counting
        // the overlays.
        await("markersDone");
        await("linesDone");
        await("polygonsDone");
        assertEquals(1, map.markers.size());
        assertEquals(1, map.polylines.size());
        assertEquals(1, map.polygons.size());

        // Showing one two-point polyline fits the map to both of its points, which gives two
        // bounds entries.
        cmd("showPolylines", "{tags:['l1']}");
        assertEquals(2, map.bounds.size());
        cmd("removeMarkers", "{tags:['m1']}");
        // removeAllPolylines needs no tags; the other removals name the tags given when the
        // overlays were added.
        cmd("removeAllPolylines", "{}");
        cmd("removePolygons", "{tags:['p1']}");
        assertTrue(map.markers.isEmpty() && map.polylines.isEmpty() && map.polygons.isEmpty());
    }

    @Test
    public void tapsSendTheHitOverlaysTagOrThePosition() throws InterruptedException {
        cmd("addMarkers", "{markers:[{tag:'m1', position:{latitude:30.6, longitude:114.4}, children:[{type:'text', text:'A', textColor:'#333333', width:40, height:20}]}], eventMessageKey:'markersDone'}");
        cmd("addPolylines", "{polylines:[{type:'Color', tag:'l1', strokeColor:'#FF0000', paths:[{latitude:31, longitude:114}, {latitude:31, longitude:115}]}], eventMessageKey:'linesDone'}");
        cmd("addPolygons", "{polygons:[{tag:'p1', strokeColor:'#0000FF', solidColor:'#330000FF', paths:[{latitude:30, longitude:114}, {latitude:30, longitude:115}, {latitude:29, longitude:114.5}]}], eventMessageKey:'polygonsDone'}");
        await("markersDone");
        await("linesDone");
        await("polygonsDone");

        map.tapMarker(map.markers.get(0));
        assertEquals("m1", ((Map<?, ?>) last("NavMapViewOnMarkerClick")).get("tag"));
        map.tapPolyline(map.polylines.get(0));
        assertEquals("l1", ((Map<?, ?>) last("NavMapViewOnPolylineClick")).get("tag"));
        // The point lies inside triangle p1: at latitude 29.8 its edges span longitudes 114.1 to
        // 114.9. The tap therefore reports p1.
        map.tap(new MBLatLng(29.8, 114.5));
        assertEquals("p1", ((Map<?, ?>) last("NavMapViewOnPolygonClick")).get("tag"));
        // A tap on polyline l1 at latitude 31 sends no single-tap event. Only the later tap at
        // 32,116, away from every overlay, sends one, and it carries the position.
        map.tap(new MBLatLng(31, 114.5));
        assertEquals(null, last("NavMapViewOnMapSingleTapListener"));
        map.tap(new MBLatLng(32, 116));
        Map<?, ?> position = (Map<?, ?>) ((Map<?, ?>) last("NavMapViewOnMapSingleTapListener")).get("position");
        assertEquals(32.0, position.get("latitude"));
    }

    @Test
    public void aViewClosedBeforeTheMapPluginLoadsMakesNoMap() {
        // The view is destroyed and disposed before the looper runs, so the map count must stay at
        // its earlier value.
        ApiManager.registerImpl(IPluginController.class, new PluginController());
        int before = maps.maps.size();
        PlatformViewManager.ThreshPlatformView closed = create(RuntimeEnvironment.getApplication(), "mbmap/nav_map_view", json("{__viewId__:'v2'}"));
        closed.onDestroy(page);
        closed.dispose();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, maps.maps.size());
    }

    @Test
    public void commandsReachTheMapWithTheirDefaults() {
        cmd("moveCamera", "{center:{latitude:20, longitude:110}, zoomLevel:8}");
        assertEquals(20, map.target.latitude, 1e-9);
        assertEquals(8f, map.zoom, 0);
        assertNotNull(last("NavMapViewOnCameraDidChangeListener"));
        // zoomIn raises the zoom by one, from 8 to 9.
        cmd("zoomIn", "{}");
        assertEquals(9f, map.zoom, 0);
        cmd("setTrafficEnabled", "{enable:true}");
        // setTrafficEnabled without enable falls back to false, which overrides the earlier true.
        cmd("setTrafficEnabled", "{}");
        assertEquals(false, map.switches.get("setTrafficEnabled"));
        cmd("setScreenAnchor", "{x:0.5, y:0.25}");
        assertEquals(500, map.centerPoint.x);
        assertEquals(500, map.centerPoint.y);

        // A command addressed to view id other is ignored, so the zoom stays at 9.
        view.onRefresh(page, json("{methodName:'zoomOut', methodParams:{}, viewParams:{__viewId__:'other'}}"));
        assertEquals(9f, map.zoom, 0);
        cmd("spin", "{}");
        // An unknown method name is logged as an error under the Nav_biz_flutter tag, and the log
        // message names the method.
        assertTrue(ShadowLog.getLogsForTag("Nav_biz_flutter").stream().anyMatch(l -> l.type == android.util.Log.ERROR && l.msg.contains("spin")));
    }
}
