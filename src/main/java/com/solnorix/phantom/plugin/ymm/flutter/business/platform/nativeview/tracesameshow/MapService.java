package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.tracesameshow;

import com.lorvonix.lib.network.core.Call;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Order map service of the trace page: the track already driven and the route still ahead.
 */
public interface MapService {

    @POST("ordermap/requestHistoryData")
    Call<TraceSameShowHistoryBean> requestHistoryData(@Body Map<String, String> params);

    @POST("ordermap/requestFutureData")
    Call<TraceSameShowFutureBean> requestFutureData(@Body Map<String, String> params);
}
