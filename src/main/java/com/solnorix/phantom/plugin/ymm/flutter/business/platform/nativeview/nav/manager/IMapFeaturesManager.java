/*
 * Contract for camera, zoom, traffic layer, screen anchor and cache control on a bound map, with
 * each command arriving as an event data object or flag.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.manager;

import android.view.ViewGroup;

import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataMapInit;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataMoveCamera;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataScreenAnchor;

public interface IMapFeaturesManager extends IBaseManager {
    void moveCamera(EventDataMoveCamera eventDataMoveCamera);

    void setTrafficEnabled(boolean enabled);

    void zoomIn(boolean animated);

    void zoomOut(boolean animated);

    void setScreenAnchor(EventDataScreenAnchor eventDataScreenAnchor);

    void removeCache();

    /**
     * Receives the container the map view is added to, together with its initial settings;
     * MapFeaturesManager does nothing here unless bindMapView ran first.
     */
    void initData(final ViewGroup viewGroup, EventDataMapInit eventDataMapInit);
}
