// Stand-in for the map plug-in's service (IMapService): hands out PlainMapView maps and PlainMapUtil.
package com.solnorix.phantom.plugin.amap.service.plain;

import android.content.Context;

import com.solnorix.phantom.plugin.amap.service.bean.MBBizModel;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapService;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapUtilV2;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapView;

import java.util.ArrayList;
import java.util.List;

public class PlainMapService implements IMapService {
    /** Every map handed out, in order, so that a caller can read back what was drawn. */
    public final List<PlainMapView> maps = new ArrayList<>();

    @Override
    public IMapView getMapView(Context context, MBBizModel bizModel) {
        PlainMapView map = new PlainMapView(context, bizModel);
        maps.add(map);
        return map;
    }

    @Override
    public IMapUtilV2 getMapUtilV2(Context context, MBBizModel bizModel) {
        return new PlainMapUtil();
    }

    @Override
    public com.solnorix.phantom.plugin.amap.service.interfaces.IMBCalculate getRouteSearch(Context context, MBBizModel bizModel) {
        return new PlainRouteSearch();
    }

    @Override
    public com.solnorix.phantom.plugin.amap.service.interfaces.services.route.IRouteSearch getRouteSearchV2(Context context, MBBizModel bizModel) {
        return new PlainRouteSearch();
    }

    public PlainMapView lastMap() {
        return maps.isEmpty() ? null : maps.get(maps.size() - 1);
    }
}
