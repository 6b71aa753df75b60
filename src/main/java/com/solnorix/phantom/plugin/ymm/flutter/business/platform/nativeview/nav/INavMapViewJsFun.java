/*
 * Declares the callbacks that carry native map events back to the caller: taps on polygons,
 * polylines, markers and the empty map, long presses, the end of a camera move and the end of map
 * loading. Each string constant is named after one of these events. NavMapView's map listeners
 * call the same-named methods on its NavMapViewJsManager.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav;

import com.solnorix.phantom.plugin.amap.service.bean.MBCameraPosition;
import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapPolyline;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.NavMarkerData;

public interface INavMapViewJsFun {

    String NavMapViewOnMapSingleTapListener = "NavMapViewOnMapSingleTapListener";
    String NavMapViewOnMapLongTapListener = "NavMapViewOnMapLongTapListener";
    String NavMapViewOnPolygonClick = "NavMapViewOnPolygonClick";
    String NavMapViewOnPolylineClick = "NavMapViewOnPolylineClick";
    String NavMapViewOnMarkerClick = "NavMapViewOnMarkerClick";
    String NavMapViewOnCameraDidChangeListener = "NavMapViewOnCameraDidChangeListener";
    String NavMapViewInitComplete = "NavMapViewInitComplete";

    void onPolygonClick(String tag);

    /**
     * Receives both the tag looked up for the polyline and the polyline object itself.
     */
    void onPolylineClick(String tag, IMapPolyline iMapPolyline);

    void onMarkerClick(NavMarkerData navMarkerData);

    void onCameraChangeFinish(MBCameraPosition cameraPosition);

    void mapInitComplete();

    void onMapClick(MBLatLng latLng);

    void onMapLongClickListener(MBLatLng latLng);
}
