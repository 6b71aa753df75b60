package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.shortdistance;

/**
 * A position the truck has passed.
 */
public class HistoryPositionBean {
    public double lat;
    public double lon;
}
