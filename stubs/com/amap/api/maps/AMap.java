// Stand-in for AMap's map controller: keeps the markers, polylines, camera and location style it is given.
package com.amap.api.maps;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraUpdate camera;
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public synchronized void clear() {
        markers.clear();
        polylines.clear();
    }

    /**
     * Only stores the update for tests to read, whereas AMap's animateCamera moves the camera.
     */
    public void animateCamera(CameraUpdate update) {
        camera = update;
    }

    public CameraUpdate getCameraUpdate() {
        return camera;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public synchronized Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public synchronized Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(this, options);
        polylines.add(line);
        return line;
    }

    public synchronized void remove(Object overlay) {
        markers.remove(overlay);
        polylines.remove(overlay);
    }

    /** The markers now on the map. */
    public synchronized List<Marker> getMapScreenMarkers() {
        // Returns every added marker whatever the camera shows, whereas AMap's version returns
        // only markers inside the visible area.
        return new ArrayList<>(markers);
    }

    /** The polylines now on the map. */
    public synchronized List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public static class UiSettings {
        private boolean zoomControlsEnabled = true;
        private int logoBottomMargin;

        public boolean isZoomControlsEnabled() {
            return zoomControlsEnabled;
        }

        /**
         * Only a flag here, whereas AMap's setting shows or hides the zoom buttons.
         */
        public void setZoomControlsEnabled(boolean enabled) {
            zoomControlsEnabled = enabled;
        }

        public void setLogoBottomMargin(int margin) {
            logoBottomMargin = margin;
        }
    }
}
