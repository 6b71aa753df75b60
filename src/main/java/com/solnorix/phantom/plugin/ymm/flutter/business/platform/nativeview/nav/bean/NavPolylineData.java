/*
 * One polyline from addPolylines: tag, path points and styling. The type field is a free string,
 * and TYPE_ROUTE and TYPE_COLOR name two values it may hold.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean;

import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;

import java.util.List;

public class NavPolylineData {

    public static final String TYPE_ROUTE = "Route";
    public static final String TYPE_COLOR = "Color";
    public String type;

    public String tag;

    public List<MBLatLng> paths;

    public int highlight;

    public String strokeColor;

    public String lineCapType;

    public String lineJoinType;

    public int lineWidth = 10;

    public boolean clickHighLight;

    public int zIndex;

    public List<Integer> routeStates;

}
