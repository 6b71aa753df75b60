// Stand-in for the map plug-in service API (bean): a planned path: its points, steps, length (m), toll-road length (m) and duration (s).
package com.solnorix.phantom.plugin.amap.service.bean;

import java.util.Collections;
import java.util.List;

public class MBDriverPath {
    private final List<MBLatLng> polyline;
    private final float distance;
    private final float tollDistance;
    private final long totalDuration;

    public MBDriverPath(List<MBLatLng> polyline, float distance, float tollDistance, long totalDuration) {
        this.polyline = polyline;
        this.distance = distance;
        this.tollDistance = tollDistance;
        this.totalDuration = totalDuration;
    }

    public List<MBLatLng> getPolyline() {
        return polyline;
    }

    public List<MBDriveStep> getSteps() {
        return Collections.singletonList(new MBDriveStep(polyline));
    }

    public float getDistance() {
        return distance;
    }

    public float getTollDistance() {
        return tollDistance;
    }

    public long getTotalDuration() {
        return totalDuration;
    }
}
