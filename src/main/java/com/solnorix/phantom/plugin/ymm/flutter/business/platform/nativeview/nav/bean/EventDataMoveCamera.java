/*
 * Camera move request; zoomLevel is a boxed Double, so it can be null.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean;

import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;

public class EventDataMoveCamera {

    public MBLatLng center;
    public Double zoomLevel;
    public boolean animated = false;

}
