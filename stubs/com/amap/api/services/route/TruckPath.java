// Stand-in for AMap's truck path: length in metres, strategy, toll length and steps.
package com.amap.api.services.route;

import java.util.List;

public class TruckPath {
    private final float distance;
    private final String strategy;
    private final float tollDistance;
    private final List<TruckStep> steps;

    public TruckPath(float distance, String strategy, float tollDistance, List<TruckStep> steps) {
        this.distance = distance;
        this.strategy = strategy;
        this.tollDistance = tollDistance;
        this.steps = steps;
    }

    public float getDistance() {
        return distance;
    }

    public String getStrategy() {
        return strategy;
    }

    public float getTollDistance() {
        return tollDistance;
    }

    public List<TruckStep> getSteps() {
        return steps;
    }
}
