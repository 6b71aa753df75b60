// Stand-in for the map plug-in service API (bean): one step of a planned path.
package com.solnorix.phantom.plugin.amap.service.bean;

import java.util.List;

public class MBDriveStep {
    private final List<MBLatLng> polyline;

    public MBDriveStep(List<MBLatLng> polyline) {
        this.polyline = polyline;
    }

    public List<MBLatLng> getPolyline() {
        return polyline;
    }
}
