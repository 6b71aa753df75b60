// Stand-in for the map plug-in service API: a route calculation from start to end through the given points; results come to the callback.
package com.solnorix.phantom.plugin.amap.service.interfaces;

import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;
import com.solnorix.phantom.plugin.amap.service.bean.MBVehicleInfo;

import java.util.List;

public interface IMBCalculate {
    void init(MBLatLng start, MBLatLng end, List<MBLatLng> throughPoints, MBVehicleInfo vehicleInfo);

    void startCalculate(IMBCalculateCallback callback);

    void updateCalculate(MBLatLng start, MBLatLng end, IMBCalculateCallback callback);
}
