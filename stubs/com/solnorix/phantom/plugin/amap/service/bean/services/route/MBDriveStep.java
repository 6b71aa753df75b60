// Stand-in for the map plug-in service API (route bean, newer API): one step of a planned path with its traffic stretches.
package com.solnorix.phantom.plugin.amap.service.bean.services.route;

import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;

import java.util.List;

public class MBDriveStep {
    private final List<MBLatLng> polyline;
    private final List<MBTMC> tmcs;

    public MBDriveStep(List<MBLatLng> polyline, List<MBTMC> tmcs) {
        this.polyline = polyline;
        this.tmcs = tmcs;
    }

    public List<MBLatLng> getPolyline() {
        return polyline;
    }

    public List<MBTMC> getTMCs() {
        return tmcs;
    }
}
