package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.shortdistance;

import com.lorvonix.lib.network.core.Call;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Order map service of the short-distance pages: the truck's latest position for an order.
 */
public interface MapService {

    @POST("ordermap/uploadLocation")
    Call<MapResponse> uploadLocation(@Body Map<String, String> params);
}
