package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorvonix.lib.common_service.AppInfoService;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.plugin.service.IPluginController;
import com.lorvonix.lib.plugin.service.PluginController;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapService;
import com.solnorix.phantom.plugin.amap.service.plain.PlainMapService;
import com.solnorix.phantom.plugin.amap.service.plain.PlainMapView;
import com.solnorix.phantom.plugin.ymm.flutter.MBThreshApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import io.manbang.frontend.thresh.definitions.PlatformViewManager;
import io.manbang.frontend.thresh.definitions.ThreshOwner;

/** The host's part for the order map views: map plug-in, app info, a page; and waiting for polls. */
public class MapViews {
    public final PlainMapService maps = new PlainMapService();
    public final ThreshOwner page = new ThreshOwner("order");
    public int clientType = 1;
    private final List<PlatformViewManager.ThreshPlatformView> views = new ArrayList<>();

    public MapViews() {
        ApiManager.registerImpl(IMapService.class, maps);
        ApiManager.registerImpl(IPluginController.class, new PluginController());
        ApiManager.registerImpl(AppInfoService.class, () -> clientType);
    }

    /** Creates the view as the page would, and returns its map once the map plug-in has loaded. */
    public PlainMapView open(PlatformViewManager.Creator creator, Map<String, Object> args) {
        int before = maps.maps.size();
        views.add(creator.create(MBThreshApplication.getPluginContext(), views.size(), args, page));
        until("map", () -> maps.maps.size() > before);
        return maps.lastMap();
    }

    public PlatformViewManager.ThreshPlatformView view() {
        return views.get(views.size() - 1);
    }

    public void closeAll() {
        for (PlatformViewManager.ThreshPlatformView v : views) {
            v.onDestroy(page);
            v.dispose();
        }
        views.clear();
    }

    /** Runs the main thread until cond holds; polls and replies come from other threads meanwhile. */
    public static void until(String what, BooleanSupplier cond) {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            sleep(10);
        }
        throw new AssertionError("never: " + what);
    }

    /** Lets the main thread run for ms. */
    public static void run(long ms) {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    public static ArrayList<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /** Texts of the marker views that show the given text view. */
    public static List<String> texts(PlainMapView m, int textId) {
        List<String> texts = new ArrayList<>();
        for (PlainMapView.Marker marker : new ArrayList<>(m.markers)) {
            TextView tv = marker.options.view == null ? null : marker.options.view.findViewById(textId);
            if (tv != null) {
                texts.add(tv.getText().toString());
            }
        }
        return texts;
    }

    /** The last marker whose view holds the given id (or whose view is of the given type when id is 0). */
    public static PlainMapView.Marker marker(PlainMapView m, int id, Class<?> type) {
        PlainMapView.Marker found = null;
        for (PlainMapView.Marker marker : new ArrayList<>(m.markers)) {
            View v = marker.options.view;
            if (v != null && (id != 0 ? v.findViewById(id) != null : type.isInstance(v))) {
                found = marker;
            }
        }
        return found;
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
