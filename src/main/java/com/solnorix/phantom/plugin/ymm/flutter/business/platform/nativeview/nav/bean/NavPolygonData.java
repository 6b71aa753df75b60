/*
 * One polygon from addPolygons, with a tag, colour strings, line width and its outline points.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean;

import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;

import java.util.List;

public class NavPolygonData {

    public String tag;

    public String strokeColor;

    public String solidColor;

    public float lineWidth = 1.0f;

    public List<MBLatLng> paths;

    public int zIndex;
}
