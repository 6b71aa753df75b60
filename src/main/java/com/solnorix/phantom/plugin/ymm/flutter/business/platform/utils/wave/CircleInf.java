package com.solnorix.phantom.plugin.ymm.flutter.business.platform.utils.wave;

/**
 * Rings of a wave: how many at once, and the radius (dp) each grows from and to.
 */
public class CircleInf {
    public final int count;
    public final int fromRadius;
    public final int toRadius;

    public CircleInf(int count, int fromRadius, int toRadius) {
        this.count = count;
        this.fromRadius = fromRadius;
        this.toRadius = toRadius;
    }
}
