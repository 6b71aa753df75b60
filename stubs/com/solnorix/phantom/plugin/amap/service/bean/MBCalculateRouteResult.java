// Stand-in for the map plug-in service API (bean): result of a navigation route calculation.
package com.solnorix.phantom.plugin.amap.service.bean;

public class MBCalculateRouteResult {
}
