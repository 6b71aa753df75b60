/*
 * Checks trade/pick_up_cargo_map, which places markers for the loading point, the unloading point
 * and the current position from a params map, then frames them. The first test checks each
 * marker's texts, including the hidden address when unloadInfo has none and the formatted position
 * time. The second checks that the view stays visible after loading with empty params.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.pickupcargo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solnorix.phantom.plugin.amap.service.plain.PlainMapView;
import com.solnorix.phantom.plugin.ymm.flutter.R;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.PlatformViewTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.GregorianCalendar;
import java.util.Map;

import io.manbang.frontend.thresh.definitions.PlatformViewManager;

public class PickUpCargoMapViewTest extends PlatformViewTestBase {

    static String text(View marker, int id) {
        return ((TextView) marker.findViewById(id)).getText().toString();
    }

    @Test
    public void marksLoadingUnloadingAndCarAndFramesThem() {
        // positionTime is added after parsing as epoch milliseconds from a calendar in the default
        // time zone, so the expected time text depends on that zone.
        Map<String, Object> args = (Map<String, Object>) json("{params:{loadingInfo:{lat:30.1, lon:114.1, address:'Dock 1'},"
                + " unloadInfo:{lat:31.2, lon:121.4}, currentPositionInfo:{lat:30.5, lon:117, address:'Highway'}}}");
        ((Map<String, Map<String, Object>>) args.get("params")).get("currentPositionInfo")
                .put("positionTime", new GregorianCalendar(2026, 2, 5, 9, 7).getTimeInMillis());
        create(RuntimeEnvironment.getApplication(), "trade/pick_up_cargo_map", args);
        shadowOf(Looper.getMainLooper()).idle();

        PlainMapView map = maps.lastMap();
        assertEquals(3, map.markers.size());
        View loading = map.markers.get(0).options.view;
        // Markers come in this order: loading, unloading, then the car. The bounds follow the same
        // order, so entry 2 is the car at longitude 117.
        assertEquals("装", text(loading, R.id.tv_load_unload_title));
        assertEquals("Dock 1", text(loading, R.id.tv_load_unload_text));
        View unloading = map.markers.get(1).options.view;
        assertEquals("卸", text(unloading, R.id.tv_load_unload_title));
        assertEquals(View.GONE, unloading.findViewById(R.id.tv_load_unload_text).getVisibility());
        View car = map.markers.get(2).options.view;
        assertEquals("Highway", text(car, R.id.tv_pick_up_location_address));
        // GregorianCalendar months count from 0, so month argument 2 shows as 3 here. The hour has
        // no leading zero; the minute does.
        assertEquals("3月5日 9:07", text(car, R.id.tv_pick_up_location_time));
        assertEquals(3, map.bounds.size());
        assertEquals(117, map.bounds.get(2).longitude, 1e-9);
    }

    @Test
    public void theLoadedMapStaysShownWhenTheHostAsksForTheViewAgain() {
        PlatformViewManager.ThreshPlatformView view = create(RuntimeEnvironment.getApplication(), "trade/pick_up_cargo_map", json("{params:{}}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view.getView().getVisibility());
    }
}
