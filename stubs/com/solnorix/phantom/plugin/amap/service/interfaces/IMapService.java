// Stand-in for the map plug-in service API: hands out map views and map utilities (PlainMapService implements it).
package com.solnorix.phantom.plugin.amap.service.interfaces;

import android.content.Context;

import com.solnorix.phantom.plugin.amap.service.bean.MBBizModel;

public interface IMapService {
    IMapView getMapView(Context context, MBBizModel bizModel);

    IMapUtilV2 getMapUtilV2(Context context, MBBizModel bizModel);

    IMBCalculate getRouteSearch(Context context, MBBizModel bizModel);

    com.solnorix.phantom.plugin.amap.service.interfaces.services.route.IRouteSearch getRouteSearchV2(Context context, MBBizModel bizModel);
}
