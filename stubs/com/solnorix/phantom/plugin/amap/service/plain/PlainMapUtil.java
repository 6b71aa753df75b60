// Stand-in for the map plug-in's geometry helpers: nearest point on a line, on a flat local projection.
package com.solnorix.phantom.plugin.amap.service.plain;

import android.util.Pair;

import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapUtilV2;

import java.util.List;

public class PlainMapUtil implements IMapUtilV2 {
    @Override
    public Pair<Integer, MBLatLng> calShortestDistancePoint(List<MBLatLng> line, MBLatLng p) {
        if (line == null || line.isEmpty() || p == null) {
            return null;
        }
        double k = Math.cos(Math.toRadians(p.latitude));
        Pair<Integer, MBLatLng> best = new Pair<>(0, line.get(0));
        double bestD = Double.MAX_VALUE;
        for (int i = 0; i < line.size(); i++) {
            MBLatLng a = line.get(i);
            MBLatLng b = i + 1 < line.size() ? line.get(i + 1) : a;
            double ax = a.longitude * k, ay = a.latitude, bx = b.longitude * k, by = b.latitude;
            double px = p.longitude * k, py = p.latitude;
            double dx = bx - ax, dy = by - ay, len = dx * dx + dy * dy;
            double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((px - ax) * dx + (py - ay) * dy) / len));
            double qx = ax + t * dx, qy = ay + t * dy;
            double d = (qx - px) * (qx - px) + (qy - py) * (qy - py);
            if (d < bestD) {
                bestD = d;
                best = new Pair<>(i, new MBLatLng(qy, qx / k));
            }
        }
        return best;
    }
}
