// Stand-in for the map plug-in service API (route bean, newer API): traffic state of a stretch of a step ("拥堵", "缓行", "畅通" or "未知").
package com.solnorix.phantom.plugin.amap.service.bean.services.route;

import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;

import java.util.List;

public class MBTMC {
    private final List<MBLatLng> polyline;
    private final String status;

    public MBTMC(List<MBLatLng> polyline, String status) {
        this.polyline = polyline;
        this.status = status;
    }

    public List<MBLatLng> getPolyline() {
        return polyline;
    }

    public String getStatus() {
        return status;
    }
}
