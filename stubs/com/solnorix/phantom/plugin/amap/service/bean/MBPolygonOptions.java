// Stand-in for the map plug-in service API (bean): a polygon's points and colours.
package com.solnorix.phantom.plugin.amap.service.bean;

import java.util.List;

public class MBPolygonOptions {
    public List<MBLatLng> points;
    public int strokeWidth;
    public int fillColor;
    public int strokeColor;
    public int zIndex;

    public static MBPolygonOptions build() {
        return new MBPolygonOptions();
    }
}
