// Stand-in for the map plug-in's route search: the straight path through the given points, with its
// great-circle length, a duration at a plain 10 m/s and no toll roads; results come on the main thread's next turn.
package com.solnorix.phantom.plugin.amap.service.plain;

import android.os.Handler;
import android.os.Looper;

import com.solnorix.phantom.plugin.amap.service.bean.MBDriveRouteResult;
import com.solnorix.phantom.plugin.amap.service.bean.MBDriverPath;
import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;
import com.solnorix.phantom.plugin.amap.service.bean.MBVehicleInfo;
import com.solnorix.phantom.plugin.amap.service.bean.services.route.MBDrivePath;
import com.solnorix.phantom.plugin.amap.service.bean.services.route.MBDriveStep;
import com.solnorix.phantom.plugin.amap.service.bean.services.route.MBTMC;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMBCalculate;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMBCalculateCallback;
import com.solnorix.phantom.plugin.amap.service.interfaces.services.route.IRouteSearch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PlainRouteSearch implements IMBCalculate, IRouteSearch {
    public static final double SPEED_M_PER_S = 10;

    private final Handler main = new Handler(Looper.getMainLooper());
    private MBLatLng start;
    private MBLatLng end;
    private List<MBLatLng> through;
    public MBVehicleInfo vehicleInfo;

    @Override
    public void init(MBLatLng start, MBLatLng end, List<MBLatLng> throughPoints, MBVehicleInfo vehicleInfo) {
        this.start = start;
        this.end = end;
        this.through = throughPoints;
        this.vehicleInfo = vehicleInfo;
    }

    @Override
    public void startCalculate(IMBCalculateCallback callback) {
        updateCalculate(start, end, callback);
    }

    @Override
    public void updateCalculate(MBLatLng start, MBLatLng end, IMBCalculateCallback callback) {
        this.start = start;
        this.end = end;
        List<MBLatLng> way = new ArrayList<>();
        way.add(start);
        if (through != null) {
            way.addAll(through);
        }
        way.add(end);
        main.post(() -> {
            if (start == null || end == null) {
                callback.onCalculateFailure("-1", "no start or end");
                return;
            }
            float length = length(way);
            MBDriverPath path = new MBDriverPath(way, length, 0, Math.round(length / SPEED_M_PER_S));
            callback.onDriveRouteSearched(new MBDriveRouteResult(Collections.singletonList(path)), 0);
        });
    }

    @Override
    public void calculateDriveRoute(DriveRouteQuery query, OnDriveRouteSearchListener listener) {
        List<MBLatLng> way = Arrays.asList(query.from, query.to);
        main.post(() -> {
            if (query.from == null || query.to == null) {
                listener.onDriveRouteSearched(new com.solnorix.phantom.plugin.amap.service.bean.services.route.MBDriveRouteResult(
                        Collections.emptyList()), "drive", 1);
                return;
            }
            float length = length(way);
            MBDriveStep step = new MBDriveStep(way, Collections.singletonList(new MBTMC(way, "未知")));
            MBDrivePath path = new MBDrivePath(way, Collections.singletonList(step), length, Math.round(length / SPEED_M_PER_S));
            listener.onDriveRouteSearched(new com.solnorix.phantom.plugin.amap.service.bean.services.route.MBDriveRouteResult(
                    Collections.singletonList(path)), "drive", 0);
        });
    }

    /** Great-circle length in metres. */
    public static float length(List<MBLatLng> way) {
        double sum = 0;
        for (int i = 1; i < way.size(); i++) {
            MBLatLng a = way.get(i - 1), b = way.get(i);
            double dLat = Math.toRadians(b.latitude - a.latitude), dLng = Math.toRadians(b.longitude - a.longitude);
            double h = Math.pow(Math.sin(dLat / 2), 2)
                    + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
            sum += 2 * 6371000 * Math.asin(Math.sqrt(h));
        }
        return (float) sum;
    }
}
