/*
 * Tests whether a map point falls inside a polygon given as its vertex list, treating latitude and
 * longitude as flat coordinates.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.utils;

import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;

import java.util.List;

public class GaodeUtil {

    /**
     * Even-odd ray casting on latitude/longitude taken as plane coordinates.
     */
    public static boolean ptInPolygon(MBLatLng point, List<MBLatLng> polygon) {
        if (point == null || polygon == null || polygon.size() < 3) {
            return false;
        }
        boolean inside = false;
        // j trails i by one vertex and starts at the last one, so the closing edge from the last
        // vertex to the first is also tested.
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            MBLatLng a = polygon.get(i);
            MBLatLng b = polygon.get(j);
            // An edge counts only when it straddles the point's latitude, which also keeps the
            // divisor non-zero.
            if ((a.latitude > point.latitude) != (b.latitude > point.latitude)
                    && point.longitude < (b.longitude - a.longitude) * (point.latitude - a.latitude) / (b.latitude - a.latitude) + a.longitude) {
                inside = !inside;
            }
        }
        return inside;
    }
}
