// Stand-in for the map plug-in's map view: keeps its overlays, camera, settings and listeners so they can be
// read back; projects with plain Web Mercator (256 px tiles) around the camera target; taps come from tap*().
package com.solnorix.phantom.plugin.amap.service.plain;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.solnorix.phantom.plugin.amap.service.bean.MBBizModel;
import com.solnorix.phantom.plugin.amap.service.bean.MBCameraPosition;
import com.solnorix.phantom.plugin.amap.service.bean.MBCameraUpdate;
import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;
import com.solnorix.phantom.plugin.amap.service.bean.MBLocationStyle;
import com.solnorix.phantom.plugin.amap.service.bean.MBMarkerOptions;
import com.solnorix.phantom.plugin.amap.service.bean.MBPolygonOptions;
import com.solnorix.phantom.plugin.amap.service.bean.MBPolylineOptions;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapMarker;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapPolygon;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapPolyline;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlainMapView implements IMapView {
    public static final float MIN_ZOOM = 3f, MAX_ZOOM = 20f;

    public final MBBizModel bizModel;
    public final FrameLayout view;
    public final List<Marker> markers = new ArrayList<>();
    public final List<Polyline> polylines = new ArrayList<>();
    public final List<Polygon> polygons = new ArrayList<>();
    /** Boolean switches by setter name, e.g. "setTrafficEnabled". */
    public final Map<String, Boolean> switches = new HashMap<>();
    public MBLatLng target = new MBLatLng(39.9, 116.4);
    public float zoom = 10f;
    public Point centerPoint;
    public List<MBLatLng> bounds;
    public int background;
    public MBLocationStyle locationStyle;
    public boolean created, resumed, destroyed, cacheRemoved;

    public OnMarkerClickListener markerClickListener;
    public final Map<IMapMarker, OnMarkerClickListener> markerListeners = new HashMap<>();
    public OnPolylineClickListener polylineClickListener;
    public OnMapClickListener mapClickListener;
    public OnMapLongClickListener mapLongClickListener;
    public OnMapLoadedListener mapLoadedListener;
    public InfoWindowAdapter infoWindowAdapter;
    public OnCameraChangeListener cameraChangeListener;

    private int nextId;

    public PlainMapView(Context context, MBBizModel bizModel) {
        this.bizModel = bizModel;
        this.view = new FrameLayout(context);
    }

    public class Marker implements IMapMarker {
        public final MBMarkerOptions options;
        private Object object;
        public float rotateAngle;
        /** The view the info-window adapter gave at showInfoWindow. */
        public View infoWindow;

        Marker(MBMarkerOptions options) {
            this.options = options;
        }

        @Override
        public Object getObject() {
            return object;
        }

        @Override
        public void setObject(Object object) {
            this.object = object;
        }

        @Override
        public MBLatLng getPosition() {
            return options.position;
        }

        @Override
        public void remove() {
            markers.remove(this);
        }

        @Override
        public void setRotateAngle(float angle) {
            rotateAngle = angle;
        }

        @Override
        public void showInfoWindow() {
            // In this stub the adapter's view is only stored in infoWindow and nothing is drawn,
            // and getInfoContents is never asked, even when getInfoWindow gives null; the real map
            // shows that view above the marker.
            infoWindow = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(this);
        }
    }

    public class Polyline implements IMapPolyline {
        public final MBPolylineOptions options;
        private final String id = "polyline" + nextId++;

        Polyline(MBPolylineOptions options) {
            this.options = options;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public List<MBLatLng> getPoints() {
            return options.points;
        }

        @Override
        public float getWidth() {
            return options.width;
        }

        @Override
        public void remove() {
            polylines.remove(this);
        }
    }

    public class Polygon implements IMapPolygon {
        public final MBPolygonOptions options;

        Polygon(MBPolygonOptions options) {
            this.options = options;
        }

        @Override
        public List<MBLatLng> getPoints() {
            return options.points;
        }

        @Override
        public void remove() {
            polygons.remove(this);
        }
    }

    // ---- what a user's touch would do ----
    public boolean tapMarker(IMapMarker marker) {
        OnMarkerClickListener listener = markerListeners.containsKey(marker) ? markerListeners.get(marker) : markerClickListener;
        return listener != null && listener.onMarkerClick(marker);
    }

    public void tapPolyline(IMapPolyline polyline) {
        if (polylineClickListener != null) polylineClickListener.onPolylineClick(polyline);
    }

    public void tap(MBLatLng latLng) {
        if (mapClickListener != null) mapClickListener.onMapClick(latLng);
    }

    // ---- lifecycle ----
    @Override
    public void onCreate(Bundle bundle) {
        created = true;
    }

    @Override
    public void onResume() {
        resumed = true;
    }

    @Override
    public void onPause() {
        resumed = false;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
    }

    @Override
    public View getMapView() {
        return view;
    }

    // ---- settings ----
    @Override
    public void setGestureScaleByMapCenter(boolean enable) {
        switches.put("setGestureScaleByMapCenter", enable);
    }

    @Override
    public void setCompassEnabled(boolean enable) {
        switches.put("setCompassEnabled", enable);
    }

    @Override
    public void setTiltGesturesEnabled(boolean enable) {
        switches.put("setTiltGesturesEnabled", enable);
    }

    @Override
    public void setZoomControlsEnabled(boolean enable) {
        switches.put("setZoomControlsEnabled", enable);
    }

    @Override
    public void setMyLocationButtonEnabled(boolean enable) {
        switches.put("setMyLocationButtonEnabled", enable);
    }

    @Override
    public void setScaleControlsEnabled(boolean enable) {
        switches.put("setScaleControlsEnabled", enable);
    }

    @Override
    public void setTrafficEnabled(boolean enable) {
        switches.put("setTrafficEnabled", enable);
    }

    @Override
    public void setRotateGesturesEnabled(boolean enable) {
        switches.put("setRotateGesturesEnabled", enable);
    }

    @Override
    public void setScrollGesturesEnabled(boolean enable) {
        switches.put("setScrollGesturesEnabled", enable);
    }

    @Override
    public void setZoomGesturesEnabled(boolean enable) {
        switches.put("setZoomGesturesEnabled", enable);
    }

    @Override
    public void setMapBackground(int style, Context context) {
        background = style;
    }

    @Override
    public void setMyLocationStyle(MBLocationStyle style) {
        locationStyle = style;
    }

    // ---- camera ----
    private void cameraMoved() {
        if (cameraChangeListener != null) {
            MBCameraPosition position = new MBCameraPosition(target, zoom);
            cameraChangeListener.onCameraChange(position);
            cameraChangeListener.onCameraChangeFinish(position);
        }
    }

    @Override
    public void moveCamera(MBCameraUpdate update) {
        if (update.target != null) target = update.target;
        if (update.zoom != null) zoom = clamp(update.zoom);
        cameraMoved();
    }

    @Override
    public void animateCamera(MBCameraUpdate update) {
        // In this stub animateCamera is just moveCamera: the camera jumps at once, and
        // onCameraChange and onCameraChangeFinish both run before it returns, where the real map
        // moves over time and reports the finish at the end.
        moveCamera(update);
    }

    @Override
    public void setZoom(float zoom) {
        this.zoom = clamp(zoom);
        cameraMoved();
    }

    @Override
    public void setZoom(float zoom, boolean animate) {
        // The animate flag is ignored here, as it is in zoomIn and zoomOut, so every zoom change
        // happens at once, unlike the real map's animated zoom.
        setZoom(zoom);
    }

    @Override
    public void zoomIn(boolean animate) {
        setZoom(zoom + 1);
    }

    @Override
    public void zoomOut(boolean animate) {
        setZoom(zoom - 1);
    }

    @Override
    public void setPointToCenter(int x, int y) {
        centerPoint = new Point(x, y);
    }

    @Override
    public void newLatLngBoundsRect(int left, int right, int top, int bottom, List<MBLatLng> points) {
        if (points == null || points.isEmpty()) return;
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (MBLatLng p : points) {
            minX = Math.min(minX, worldX(p, 0)); maxX = Math.max(maxX, worldX(p, 0));
            minY = Math.min(minY, worldY(p, 0)); maxY = Math.max(maxY, worldY(p, 0));
        }
        fit(left, right, top, bottom, points, minX, maxX, minY, maxY);
    }

    @Override
    public void newLatLngBoundsRectWithCenter(int left, int right, int top, int bottom, List<MBLatLng> points, MBLatLng center) {
        if (points == null || points.isEmpty() || center == null) {
            newLatLngBoundsRect(left, right, top, bottom, points);
            return;
        }
        double cx = worldX(center, 0), cy = worldY(center, 0), rx = 0, ry = 0;
        for (MBLatLng p : points) {
            rx = Math.max(rx, Math.abs(worldX(p, 0) - cx));
            ry = Math.max(ry, Math.abs(worldY(p, 0) - cy));
        }
        fit(left, right, top, bottom, points, cx - rx, cx + rx, cy - ry, cy + ry);
    }

    /** Centres the box and takes the largest zoom at which it fits inside the view less the paddings. */
    private void fit(int left, int right, int top, int bottom, List<MBLatLng> points, double minX, double maxX, double minY, double maxY) {
        bounds = new ArrayList<>(points);
        double w = Math.max(1, width() - left - right), h = Math.max(1, height() - top - bottom);
        double z = Math.min(log2(w / Math.max(maxX - minX, 1e-9)), log2(h / Math.max(maxY - minY, 1e-9)));
        zoom = clamp((float) z);
        target = fromWorld((minX + maxX) / 2, (minY + maxY) / 2);
        cameraMoved();
    }

    @Override
    public void removeCache(OnRemoveCacheListener listener) {
        cacheRemoved = true;
        if (listener != null) listener.onResult(true);
    }

    // ---- overlays ----
    @Override
    public IMapMarker addMarker(MBMarkerOptions options, Context context) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    @Override
    public List<IMapMarker> addMarkers(List<MBMarkerOptions> options, Context context) {
        List<IMapMarker> added = new ArrayList<>();
        for (MBMarkerOptions o : options) {
            added.add(addMarker(o, context));
        }
        return added;
    }

    @Override
    public void removeMarker(IMapMarker marker) {
        marker.remove();
    }

    @Override
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    @Override
    public com.solnorix.phantom.plugin.amap.service.interfaces.ISmotthMoveMarker addSmotthMarker() {
        return new PlainSmoothMarker(this);
    }

    @Override
    public IMapPolyline addPolyline(MBPolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    @Override
    public IMapPolygon addPolygon(MBPolygonOptions options) {
        Polygon polygon = new Polygon(options);
        polygons.add(polygon);
        return polygon;
    }

    @Override
    public void clear() {
        markers.clear();
        polylines.clear();
        polygons.clear();
    }

    @Override
    public Point toScreenLocation(MBLatLng latLng) {
        int cx = centerPoint != null ? centerPoint.x : width() / 2;
        int cy = centerPoint != null ? centerPoint.y : height() / 2;
        return new Point((int) Math.round(cx + worldX(latLng, zoom) - worldX(target, zoom)),
                (int) Math.round(cy + worldY(latLng, zoom) - worldY(target, zoom)));
    }

    // ---- listeners ----
    @Override
    public void setOnMarkerClickListener(OnMarkerClickListener listener, IMapMarker marker) {
        if (marker == null) markerClickListener = listener;
        else markerListeners.put(marker, listener);
    }

    @Override
    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineClickListener = listener;
    }

    @Override
    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    @Override
    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        // Nothing in this stub ever calls the long-click listener, because there is no tap method
        // for a long press; the real map calls it when the user presses and holds.
        mapLongClickListener = listener;
    }

    /** The map counts as loaded once the main thread runs again: the listener is called then. */
    @Override
    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
        // The real map calls this once its tiles have loaded; this stub only waits for the next
        // turn of the main looper, and it skips the call if the view was destroyed or another
        // listener was set in the meantime.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && mapLoadedListener == listener && listener != null) listener.onMapLoaded();
        });
    }

    @Override
    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    // ---- projection ----
    private int width() {
        return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
    }

    private int height() {
        return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
    }

    private static float clamp(float z) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z));
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }

    static double worldX(MBLatLng p, float zoom) {
        return (p.longitude + 180) / 360 * 256 * Math.pow(2, zoom);
    }

    static double worldY(MBLatLng p, float zoom) {
        double s = Math.sin(Math.toRadians(p.latitude));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * 256 * Math.pow(2, zoom);
    }

    static MBLatLng fromWorld(double x, double y) {
        double lng = x / 256 * 360 - 180;
        double n = Math.PI - 2 * Math.PI * y / 256;
        return new MBLatLng(Math.toDegrees(Math.atan(Math.sinh(n))), lng);
    }
}
