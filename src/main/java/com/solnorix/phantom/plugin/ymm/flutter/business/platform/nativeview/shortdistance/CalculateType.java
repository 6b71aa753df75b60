package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.shortdistance;

/**
 * Kind of route search: the planned route ahead (dotted) or the route through the history points (solid).
 */
public enum CalculateType {
    PLANROUTER,
    THROUGHROUTER
}
