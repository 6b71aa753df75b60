// Stand-in for the map plug-in service API: map geometry helpers.
package com.solnorix.phantom.plugin.amap.service.interfaces;

import android.util.Pair;

import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;

import java.util.List;

public interface IMapUtilV2 {
    /** first: index of the nearest segment's start; second: the nearest point on the line. */
    Pair<Integer, MBLatLng> calShortestDistancePoint(List<MBLatLng> line, MBLatLng point);
}
