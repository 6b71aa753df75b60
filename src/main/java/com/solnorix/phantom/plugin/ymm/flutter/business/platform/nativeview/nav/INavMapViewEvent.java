/*
 * Declares the command side of the native navigation map. Each string constant names one
 * operation, and each method performs one: markers, polylines and polygons (add, remove by tag,
 * remove all, show by tags), traffic, camera moves, zoom, screen anchor, cache removal and
 * show/hide. NavMapView implements every method by handing it to its marker, polyline, polygon or
 * map-features manager, except onShow and onHide, which resume and pause the map view itself.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav;

import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataAddMarkers;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataAddPolygons;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataAddPolylines;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataMoveCamera;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataRemove;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataScreenAnchor;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataShowTags;

public interface INavMapViewEvent {

    /**
     * Java lets this field share the name addPolygons with the method below, because fields and
     * methods live in separate namespaces; this constant and the three other polygon constants use
     * their value as their name, unlike the upper-case ones.
     */
    String addPolygons = "addPolygons";

    String SHOW_MARKERS = "showMarkers";
    String ADD_MARKERS = "addMarkers";
    String REMOVE_MARKERS = "removeMarkers";
    String REMOVE_ALL_MARKER = "removeAllMarker";
    String SHOW_POLYLINES = "showPolylines";
    String ADD_POLYLINES = "addPolylines";
    String REMOVE_POLYLINES = "removePolylines";
    String REMOVE_ALL_POLYLINES = "removeAllPolylines";
    String SET_TRAFFIC_ENABLED = "setTrafficEnabled";
    String MOVE_CAMERA = "moveCamera";
    String ZOOM_IN = "zoomIn";
    String ZOOM_OUT = "zoomOut";
    String SET_SCREEN_ANCHOR = "setScreenAnchor";
    String REMOVE_CACHE = "removeCache";
    String ON_SHOW = "onShow";
    String ON_HIDE = "onHide";
    String removePolygons = "removePolygons";
    String removeAllPolygons = "removeAllPolygons";
    String showPolygons = "showPolygons";

    /**
     * The method name differs from the value of ADD_MARKERS ("addMarkers"), so a constant's value
     * and its method's name cannot be assumed to be equal.
     */
    void addMarkerList(EventDataAddMarkers eventDataAddMarkers);

    void removeMarkers(EventDataRemove eventDataRemove);

    void removeAllMarker();

    void showMarkers(EventDataShowTags eventDataShowTags);

    void addPolylines(EventDataAddPolylines eventDataAddPolylines);

    void removePolylines(EventDataRemove eventDataRemove);

    void removeAllPolylines();

    void showPolylines(EventDataShowTags eventDataShowTags);

    void addPolygons(EventDataAddPolygons eventDataAddPolygons);

    void removePolygons(EventDataRemove eventDataRemove);

    void removeAllPolygons();

    void showPolygons(EventDataShowTags eventDataShowTags);

    void setTrafficEnabled(boolean enable);

    void moveCamera(EventDataMoveCamera eventDataMoveCamera);

    /**
     * The flag is passed on as the zoom animation switch.
     */
    void zoomIn(boolean animate);

    void zoomOut(boolean animate);

    void setScreenAnchor(EventDataScreenAnchor screenAnchor);

    void removeCache();

    void onShow();

    void onHide();
}
