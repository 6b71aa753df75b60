/*
 * Shared lifecycle for map managers: attach to a map view and its utility object, then release
 * both.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.manager;

import com.solnorix.phantom.plugin.amap.service.interfaces.IMapUtilV2;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapView;

public interface IBaseManager {
    void bindMapView(IMapView mapView, IMapUtilV2 mapUtilV2);

    void destroy();
}
