// Stand-in for the map plug-in service API: what a route calculation reports.
package com.solnorix.phantom.plugin.amap.service.interfaces;

import com.solnorix.phantom.plugin.amap.service.bean.MBCalculateRouteResult;
import com.solnorix.phantom.plugin.amap.service.bean.MBDriveRouteResult;
import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;
import com.solnorix.phantom.plugin.amap.service.bean.MBTruckRouteResult;

import java.util.List;

public interface IMBCalculateCallback {
    void onDriveRouteSearched(MBDriveRouteResult result, int errorCode);

    void onTruckRouteSearched(MBTruckRouteResult result, int errorCode);

    void onInitNaviFailure();

    void onCalculateSuccess(MBCalculateRouteResult result);

    void onCalculateSuccess(List<MBLatLng> points, int carValue, int totalRoute);

    void onCalculateRouteSuccess(MBCalculateRouteResult result);

    void onReCalculateRouteForTrafficJam();

    void onCalculateRouteFailure(MBCalculateRouteResult result);

    void call(String fid, String param);

    void call(String fid, String param, ICallback callback);

    void onCalculateFailure(String errorType, String errorMsg);
}
