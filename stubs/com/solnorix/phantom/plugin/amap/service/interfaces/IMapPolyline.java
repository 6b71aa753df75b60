// Stand-in for the map plug-in service API: a line on the map.
package com.solnorix.phantom.plugin.amap.service.interfaces;

import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;

import java.util.List;

public interface IMapPolyline {
    String getId();

    List<MBLatLng> getPoints();

    float getWidth();

    void remove();
}
