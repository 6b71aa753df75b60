// Stand-in for the map plug-in service API: a polygon on the map.
package com.solnorix.phantom.plugin.amap.service.interfaces;

import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;

import java.util.List;

public interface IMapPolygon {
    List<MBLatLng> getPoints();

    void remove();
}
