/*
 * Declares the HTTP POST endpoints for route segments, navigation parameters, route lists, path
 * matching, trajectory info and data-warning reports. Each method takes one request object sent as
 * the body through @Body. Each returns a Call wrapping a BaseResponse around the endpoint's own
 * response type. Callers build the request object, obtain the Call and run it through the network
 * library to get the result.
 */
package com.mb.roamdriver.olddriver.business

import com.mb.lib.network.core.Call
import com.mb.roamdriver.olddriver.business.detail.DataWarningReq
import com.mb.roamdriver.olddriver.business.detail.DataWarningResp
import com.mb.roamdriver.olddriver.business.detail.QueryNavigationParamsReq
import com.mb.roamdriver.olddriver.business.detail.QueryNavigationParamsResp
import com.mb.roamdriver.olddriver.business.detail.QueryOldDriverNavigationParamsReq
import com.mb.roamdriver.olddriver.business.detail.QuerySegmentRouteDetailReq
import com.mb.roamdriver.olddriver.business.detail.QuerySegmentRouteDetailReqV2
import com.mb.roamdriver.olddriver.business.detail.QuerySegmentRouteDetailResp
import com.mb.roamdriver.olddriver.business.newlist.request.RouteInfoListReq
import com.mb.roamdriver.olddriver.business.newlist.request.RouteInfoListResp
import com.mb.roamdriver.olddriver.business.newlist.request.RouteListResp
import com.mb.roamdriver.olddriver.business.newlist.request.RouteListRouteReq
import com.mb.roamdriver.olddriver.business.newlist.request.RouteTrajectoryInfoReq
import com.mb.roamdriver.olddriver.business.newlist.request.RouteTrajectoryInfoResp
import com.mb.roamdriver.olddriver.business.newlist.request.SegmentRouteMatchReq
import com.mb.roamdriver.olddriver.business.newlist.request.SegmentRouteMatchResp
import com.mb.roamdriver.olddriver.core.base.BaseResponse
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * All paths are absolute under /columbus-app. Two navigation-parameter calls and two
 * segment-detail calls share a response type, so their callers can parse the results the same way.
 */
interface RouteServiceApi {
    /**
     * 段路详情
     */
    @POST("/columbus-app/segmentRoute/detail")
    fun querySegmentRouteDetail(@Body querySegmentRouteDetailReq: QuerySegmentRouteDetailReq): Call<BaseResponse<QuerySegmentRouteDetailResp>>

    /**
     * This uses the routePlan path, while queryOldDriverNavigationParams uses the segmentRoute
     * path. They take different request types but return the same QueryNavigationParamsResp.
     */
    @POST("/columbus-app/routePlan/queryNavigationParams")
    fun queryNavigationParams(@Body queryNavigationParamsReq: QueryNavigationParamsReq): Call<BaseResponse<QueryNavigationParamsResp>>

    /**
     * 老司机导航参数
     */
    @POST("/columbus-app/segmentRoute/queryNavigationParams")
    fun queryOldDriverNavigationParams(@Body queryOldDriverNavigationParamsReq: QueryOldDriverNavigationParamsReq): Call<BaseResponse<QueryNavigationParamsResp>>

    /**
     * Fetches the route list from the listV2 path. The body is a RouteListRouteReq and the result
     * is a RouteListResp.
     */
    @POST("/columbus-app/segmentRoute/listV2")
    fun queryRouteItemList(@Body routeListReq: RouteListRouteReq): Call<BaseResponse<RouteListResp>>

    /**
     * 参考路径匹配上报
     */
    @POST("/columbus-app/segmentRoute/match")
    fun matchSegmentRoute(@Body segmentRouteMatchReq: SegmentRouteMatchReq):Call<BaseResponse<SegmentRouteMatchResp>>

    /**
     * Posts a RouteInfoListReq to the routeInfoList path and returns a RouteInfoListResp.
     */
    @POST("/columbus-app/segmentRoute/routeInfoList")
    fun requestRouteInfoList(@Body routeInfoListReq: RouteInfoListReq): Call<BaseResponse<RouteInfoListResp>>


    /**
     * 参考路径轨迹信息获取
     */
    @POST("/columbus-app/segmentRoute/routeTrajectoryInfo")
    fun routeTrajectoryInfo(@Body routeTrajectoryInfoReq: RouteTrajectoryInfoReq): Call<BaseResponse<RouteTrajectoryInfoResp>>

    /**
     * 参考路径异常数据上报
     */
    @POST("/columbus-app/segmentRoute/dataWarning")
    fun dataWarning(@Body dataWarningReq: DataWarningReq): Call<BaseResponse<DataWarningResp>>

    /**
     * 段路详情
     */
    @POST("/columbus-app/segmentRoute/detailV2")
    fun querySegmentRouteDetailV2(@Body querySegmentRouteDetailReq: QuerySegmentRouteDetailReqV2): Call<BaseResponse<QuerySegmentRouteDetailResp>>


}
