// Stand-in for the map plug-in service API (route bean, newer API): a planned path: points, steps, length (m) and duration (s).
package com.solnorix.phantom.plugin.amap.service.bean.services.route;

import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;

import java.util.List;

public class MBDrivePath {
    private final List<MBLatLng> polyline;
    private final List<MBDriveStep> steps;
    private final float distance;
    private final long duration;

    public MBDrivePath(List<MBLatLng> polyline, List<MBDriveStep> steps, float distance, long duration) {
        this.polyline = polyline;
        this.steps = steps;
        this.distance = distance;
        this.duration = duration;
    }

    public List<MBLatLng> getPolyline() {
        return polyline;
    }

    public List<MBDriveStep> getSteps() {
        return steps;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }
}
