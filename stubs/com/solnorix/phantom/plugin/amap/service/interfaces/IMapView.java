// Stand-in for the map plug-in service API: one map view (PlainMapView implements it).
package com.solnorix.phantom.plugin.amap.service.interfaces;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;

import com.solnorix.phantom.plugin.amap.service.bean.MBCameraPosition;
import com.solnorix.phantom.plugin.amap.service.bean.MBCameraUpdate;
import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;
import com.solnorix.phantom.plugin.amap.service.bean.MBLocationStyle;
import com.solnorix.phantom.plugin.amap.service.bean.MBMarkerOptions;
import com.solnorix.phantom.plugin.amap.service.bean.MBPolygonOptions;
import com.solnorix.phantom.plugin.amap.service.bean.MBPolylineOptions;

import java.util.List;

public interface IMapView {
    interface OnMarkerClickListener {
        boolean onMarkerClick(IMapMarker marker);
    }

    interface OnPolylineClickListener {
        void onPolylineClick(IMapPolyline polyline);
    }

    interface OnMapClickListener {
        void onMapClick(MBLatLng latLng);
    }

    interface OnMapLongClickListener {
        void onMapLongClick(MBLatLng latLng);
    }

    interface InfoWindowAdapter {
        View getInfoWindow(IMapMarker marker);

        View getInfoContents(IMapMarker marker);
    }

    interface OnMapLoadedListener {
        void onMapLoaded();
    }

    interface OnCameraChangeListener {
        void onCameraChange(MBCameraPosition position);

        void onCameraChangeFinish(MBCameraPosition position);
    }

    interface OnRemoveCacheListener {
        void onResult(boolean success);
    }

    void onCreate(Bundle bundle);

    void onResume();

    void onPause();

    void onDestroy();

    View getMapView();

    void setGestureScaleByMapCenter(boolean enable);

    void setCompassEnabled(boolean enable);

    void setTiltGesturesEnabled(boolean enable);

    void setZoomControlsEnabled(boolean enable);

    void setMyLocationButtonEnabled(boolean enable);

    void setScaleControlsEnabled(boolean enable);

    void setTrafficEnabled(boolean enable);

    void setRotateGesturesEnabled(boolean enable);

    void setScrollGesturesEnabled(boolean enable);

    void setZoomGesturesEnabled(boolean enable);

    void setMapBackground(int style, Context context);

    void setMyLocationStyle(MBLocationStyle style);

    void moveCamera(MBCameraUpdate update);

    void animateCamera(MBCameraUpdate update);

    void setZoom(float zoom);

    void setZoom(float zoom, boolean animate);

    void zoomIn(boolean animate);

    void zoomOut(boolean animate);

    void setPointToCenter(int x, int y);

    void newLatLngBoundsRect(int left, int right, int top, int bottom, List<MBLatLng> points);

    void newLatLngBoundsRectWithCenter(int left, int right, int top, int bottom, List<MBLatLng> points, MBLatLng center);

    void removeCache(OnRemoveCacheListener listener);

    IMapMarker addMarker(MBMarkerOptions options, Context context);

    List<IMapMarker> addMarkers(List<MBMarkerOptions> options, Context context);

    void removeMarker(IMapMarker marker);

    void setInfoWindowAdapter(InfoWindowAdapter adapter);

    ISmotthMoveMarker addSmotthMarker();

    IMapPolyline addPolyline(MBPolylineOptions options);

    IMapPolygon addPolygon(MBPolygonOptions options);

    void clear();

    Point toScreenLocation(MBLatLng latLng);

    void setOnMarkerClickListener(OnMarkerClickListener listener, IMapMarker marker);

    void setOnPolylineClickListener(OnPolylineClickListener listener);

    void setOnMapClickListener(OnMapClickListener listener);

    void setOnMapLongClickListener(OnMapLongClickListener listener);

    void setOnMapLoadedListener(OnMapLoadedListener listener);

    void setOnCameraChangeListener(OnCameraChangeListener listener);
}
