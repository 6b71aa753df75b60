/*
 * Forwards native map events to the owning script engine as named event messages. Each callback
 * turns its arguments into plain nested maps with keys such as "latitude", "longitude", "tag" and
 * "zoomLevel", then sends them under a fixed event name. The owner is held through a weak
 * reference, so this object does not keep the owner alive. Once the owner is collected, or after
 * destroy, every event is dropped without error.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.plugin.amap.service.bean.MBCameraPosition;
import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapPolyline;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.NavMarkerData;

import io.manbang.frontend.thresh.definitions.PlatformViewManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class NavMapViewJsManager implements INavMapViewJsFun {
    /**
     * The reference is weak so that a map view outliving its engine cannot keep the engine in
     * memory.
     */
    private final WeakReference<PlatformViewManager.PlatformViewOwner> mWeakThreshEngine;

    public NavMapViewJsManager(PlatformViewManager.PlatformViewOwner threshEngine) {
        AppMethodBeat.i(454822);
        this.mWeakThreshEngine = new WeakReference<>(threshEngine);
        AppMethodBeat.o(454822);
    }

    /**
     * Sends nothing when the owner is gone, so callers never need their own null check.
     */
    private void executeJSFunction(String funName, Map<String, ?> params) {
        AppMethodBeat.i(454823);
        PlatformViewManager.PlatformViewOwner threshEngine = mWeakThreshEngine.get();
        if (threshEngine != null) {
            threshEngine.execEventMessage(funName, params);
        }
        AppMethodBeat.o(454823);
    }

    @Override
    public void mapInitComplete() {
        AppMethodBeat.i(454824);
        // No payload is sent; the event name alone signals that the map is ready.
        executeJSFunction("NavMapViewInitComplete", null);
        AppMethodBeat.o(454824);
    }

    @Override
    public void onMapClick(MBLatLng latlng) {
        AppMethodBeat.i(454825);
        // A null coordinate sends no event. For a tap at 31.2, 121.5 the payload is {"position":
        // {"latitude": 31.2, "longitude": 121.5}}.
        if (latlng != null) {
            Map<String, Double> pos = new HashMap<>();
            pos.put("latitude", latlng.latitude);
            pos.put("longitude", latlng.longitude);
            Map<String, Map<String, Double>> params = new HashMap<>();
            params.put("position", pos);
            executeJSFunction("NavMapViewOnMapSingleTapListener", params);
        }
        AppMethodBeat.o(454825);
    }

    @Override
    public void onMapLongClickListener(MBLatLng latlng) {
        AppMethodBeat.i(454826);
        // Builds the same payload shape as a single tap, under the long-tap event name.
        if (latlng != null) {
            Map<String, Double> pos = new HashMap<>();
            pos.put("latitude", latlng.latitude);
            pos.put("longitude", latlng.longitude);
            Map<String, Map<String, Double>> params = new HashMap<>();
            params.put("position", pos);
            executeJSFunction("NavMapViewOnMapLongTapListener", params);
        }
        AppMethodBeat.o(454826);
    }

    @Override
    public void onCameraChangeFinish(MBCameraPosition position) {
        AppMethodBeat.i(454827);
        // A null position sends nothing. A null target only leaves out "center", and "zoomLevel"
        // is still sent.
        if (position != null) {
            Map<String, Object> params = new HashMap<>();
            MBLatLng latlng = position.target;
            if (latlng != null) {
                Map<String, Double> latlngMap = new HashMap<>();
                latlngMap.put("latitude", latlng.latitude);
                latlngMap.put("longitude", latlng.longitude);
                params.put("center", latlngMap);
            }
            params.put("zoomLevel", position.zoom);
            executeJSFunction("NavMapViewOnCameraDidChangeListener", params);
        }
        AppMethodBeat.o(454827);
    }

    @Override
    public void onMarkerClick(NavMarkerData marker) {
        AppMethodBeat.i(454828);
        // The marker itself is not null-checked. A null tag is still put into the map, and
        // "position" is left out when the marker has none.
        Map<String, Object> params = new HashMap<>();
        params.put("tag", marker.tag);
        MBLatLng latlng = marker.position;
        if (latlng != null) {
            Map<String, Double> latlngMap = new HashMap<>();
            latlngMap.put("latitude", latlng.latitude);
            latlngMap.put("longitude", latlng.longitude);
            params.put("position", latlngMap);
        }
        executeJSFunction("NavMapViewOnMarkerClick", params);
        AppMethodBeat.o(454828);
    }

    @Override
    public void onPolylineClick(String tag, IMapPolyline polyline) {
        AppMethodBeat.i(454829);
        // Only the tag goes into the payload; the polyline object is not sent.
        Map<String, Object> params = new HashMap<>();
        params.put("tag", tag);
        executeJSFunction("NavMapViewOnPolylineClick", params);
        AppMethodBeat.o(454829);
    }

    @Override
    public void onPolygonClick(String tag) {
        AppMethodBeat.i(454830);
        Map<String, Object> params = new HashMap<>();
        params.put("tag", tag);
        executeJSFunction("NavMapViewOnPolygonClick", params);
        AppMethodBeat.o(454830);
    }

    /**
     * Clears the reference, so every later callback reaches no owner and does nothing.
     */
    public void destroy() {
        AppMethodBeat.i(454831);
        mWeakThreshEngine.clear();
        AppMethodBeat.o(454831);
    }
}
