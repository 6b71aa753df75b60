/*
 * Opens the truck navigation screen after checking location permission and getting one location
 * fix, either fetching navigation parameters from the server first or using a destination given
 * directly. The flow runs permission.request, then location.location, then optionally
 * requestNavigatorInfo.request, then routerCommandParse.parse, then XRouter, and each step runs
 * only if the step before it produced a usable result. Every step comes in through the ILocation,
 * IPermission, IRequestNavigatorInfo and IRouterCommandParse interfaces, with defaults picked from
 * the isNewOldDriverNav and directNav flags. The two private request objects each keep a progress
 * dialog in object-level state, shown before the network call and hidden once it ends.
 */
package com.mb.roamdriver.olddriver.business.detail

import android.content.Context
import com.amap.api.location.AMapLocation
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.mb.roamdriver.olddriver.OldDriverManager
import com.mb.roamdriver.olddriver.R
import com.mb.roamdriver.olddriver.business.RouteServiceApi
import com.mb.roamdriver.olddriver.business.newlist.bean.LocationInfo
import com.mb.roamdriver.olddriver.core.base.IResponse
import com.mb.roamdriver.olddriver.core.net.BizException
import com.mb.roamdriver.olddriver.core.net.ErrorManager
import com.mb.roamdriver.olddriver.core.navigation.AMapUtil
import com.mb.roamdriver.olddriver.core.navigation.LocationManager
import com.mb.roamdriver.olddriver.core.navigation.bean.TruckInfo
import com.mb.roamdriver.olddriver.core.utils.ToastUtil
import com.lorvonix.lib.commonbusiness.ymmbase.ui.YmmProgressDialog
import com.lorvonix.lib.xavier.XRouter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

object NavigatorManager {

    /**
     * Resolves the command string with XRouter and starts the resulting target from the same
     * context that asked for navigation.
     */
    private fun routerCommandToActivity(context: Context, routerCommand: String) {
        XRouter.resolve(context, routerCommand).start(context)
    }

    /**
     * The default arguments are evaluated per call from earlier parameters, so the flags pick the
     * implementations. isNewOldDriverNav true uses the route-based request, which needs routeId;
     * anything else uses the order-based one, which needs orderId. directNav true picks
     * NavigatorNavCommandParse.
     */
    fun startNavigator(
        context: Context,
        orderId: Long? = null,
        routeId: Long? = null,
        routeStartId: Long? = null,
        routeEndId: Long? = null,
        segmentNum: Int? = null,
        locationInfo: LocationInfo? = null,
        directNav: Boolean? = false,
        isNewOldDriverNav: Boolean? = false,
        permission: IPermission = LocationPermission(),
        requestNavigatorInfo: IRequestNavigatorInfo = if (isNewOldDriverNav == true) {
            // The flags are compared with == true, so null behaves the same as false and falls
            // through to RequestNavigatorInfo.
            NewOldDriverRequestNavigatorInfo
        } else {
            RequestNavigatorInfo
        },
        routerCommandParse: IRouterCommandParse =
            if (directNav == true) NavigatorNavCommandParse else NavigatorRouteCommandParse,
        location: ILocation = Location
    ) {
        permission.request(context)
            .onSuccess {
                location.location(context) {
                    // A null fix means LocationManager reported a failure, so the user gets a
                    // toast and no server request is made.
                    if (it == null) {
                        ToastUtil.toast("定位失败")
                        return@location
                    }
                    // The fix passed here is known to be non-null, which satisfies the non-null
                    // AMapLocation parameter of request.
                    requestNavigatorInfo.request(
                        context,
                        it,
                        orderId,
                        routeId,
                        routeStartId,
                        routeEndId,
                        segmentNum,
                        locationInfo
                    ) { naviInfo ->
                        if (naviInfo == null) return@request
                        // The parser receives both the server-built info and the current fix. A
                        // null naviInfo has already been reported through ErrorManager or was an
                        // empty business failure, so nothing is opened in that case.
                        routerCommandToActivity(context, routerCommandParse.parse(naviInfo, it))
                    }
                }
            }
            .onFailure {
                // Runs when the permission dispatch reports failure; no location is requested.
                ToastUtil.toast(context.getString(R.string.olddriver_location_denied_tip))
            }
    }

    /**
     * 用给定终点直接启动导航，不请求导航参数
     */
    fun startNormalNavigator(
        context: Context,
        endLat: Double,
        endLon: Double,
        endAddress: String?,
        directNav: Boolean? = false,
        permission: IPermission = LocationPermission(),
        routerCommandParse: IRouterCommandParse =
            if (directNav == true) NavigatorNavCommandParse else NavigatorRouteCommandParse,
        location: ILocation = Location
    ) {
        // Same permission and location chain as startNavigator, but without the server step or any
        // progress dialog.
        permission.request(context)
            .onSuccess {
                location.location(context) {
                    if (it == null) {
                        ToastUtil.toast("定位失败")
                        return@location
                    }
                    // The info is built locally: no way points, strategy 0, both limits set to 1
                    // and no truck dimensions. endAddress is passed as given, so it may be null
                    // here, unlike the server path, which falls back to an empty string.
                    routerCommandToActivity(
                        context, routerCommandParse.parse(
                            NavigatorInfo(
                                wayPointString = null,
                                latlng = LatLng(endLat, endLon),
                                address = endAddress,
                                strategy = 0,
                                heightLimit = 1,
                                weightLimit = 1,
                                truckInfo = null
                            ), it
                        )
                    )
                }
            }
            .onFailure {
                ToastUtil.toast(context.getString(R.string.olddriver_location_denied_tip))
            }
    }

    /**
     * Only the primary constructor properties take part in the generated equals, hashCode and
     * copy. That means wayPointString counts and wayPoints, declared in the body, does not.
     * wayPointString is a private val, so it cannot be read or changed after construction.
     */
    data class NavigatorInfo(
        private val wayPointString: String?,
        // 目的地经纬度
        var latlng: LatLng?,
        // 目的地名称
        var address: String?,
        // 导航策略
        var strategy: Int?,
        // 车辆高度限制
        var heightLimit: Int?,
        // 车辆质量限制
        var weightLimit: Int?,
        var truckInfo: TruckInfo?,
    ) {
        // 途经点
        var wayPoints: ArrayList<LatLonPoint>?

        init {
            // wayPoints is computed once at construction from the raw string; reassigning
            // wayPoints later does not touch wayPointString.
            wayPoints = AMapUtil.convertToLatLonPointList(wayPointString)
        }
    }

    /**
     * Implementations call back with the fix on success or null on failure; callers treat null as
     * "stop".
     */
    interface ILocation {
        fun location(context: Context, callback: (AMapLocation?) -> Unit)
    }

    /**
     * request returns a dispatcher rather than a result, so callers register both outcomes by
     * chaining onSuccess and onFailure, each of which returns the dispatcher.
     */
    interface IPermission {
        fun request(context: Context): IDispatch

        interface IDispatch {
            fun onSuccess(callback: () -> Unit): IDispatch
            fun onFailure(callback: () -> Unit): IDispatch
        }
    }

    /**
     * Turns the navigation info and the current fix into the command string that XRouter resolves.
     */
    interface IRouterCommandParse {
        fun parse(info: NavigatorInfo, location: AMapLocation?): String
    }

    /**
     * Implementations must call callback exactly once with null when no usable parameters were
     * obtained, because startNavigator only navigates on a non-null value.
     */
    interface IRequestNavigatorInfo {
        fun request(
            context: Context,
            location: AMapLocation,
            orderId: Long? = null,
            routeId: Long? = null,
            routeStartId: Long? = null,
            routeEndId: Long? = null,
            segmentNum: Int? = null,
            locationInfo: LocationInfo? = null,
            callback: (NavigatorInfo?) -> Unit
        )
    }

    /**
     * Because this is a singleton object, mProgressLoading is shared by every startNavigator call
     * on this path.
     */
    private object RequestNavigatorInfo : IRequestNavigatorInfo {
        private var mProgressLoading: YmmProgressDialog? = null
        /**
         * Any previous dialog is hidden first, so only one dialog is tracked at a time. The dialog
         * is cancelable, so the user can dismiss it before the request finishes.
         */
        private fun showLoading(context: Context) {
            hideLoading()
            mProgressLoading = YmmProgressDialog(context)
            mProgressLoading!!.setCancelable(true)
            if (!mProgressLoading!!.isShowing) {
                mProgressLoading!!.show()
            }
        }

        /**
         * The reference is cleared only when the dialog is still showing. After a user cancel it
         * stays set until the next showLoading replaces it.
         */
        private fun hideLoading() {
            if (mProgressLoading != null) {
                if (mProgressLoading!!.isShowing) {
                    mProgressLoading!!.dismiss()
                    mProgressLoading = null
                }
            }
        }

        override fun request(
            context: Context,
            location: AMapLocation,
            orderId: Long?,
            routeId: Long?,
            routeStartId: Long?,
            routeEndId: Long?,
            segmentNum: Int?,
            locationInfo: LocationInfo?,
            callback: (NavigatorInfo?) -> Unit
        ) {
            // orderId!! throws before the dialog is shown if no orderId was passed, so callers on
            // this path must supply one.
            val query = QueryNavigationParamsReq().apply {
                this.orderId = orderId!!
                driverLat = location.latitude
                driverLon = location.longitude
                this.routeStartId = routeStartId
                this.routeEndId = routeEndId
                this.segmentNum = segmentNum
            }
            showLoading(context)

            // The coroutine starts on the main thread, so the dialog and callback are touched
            // there while the blocking execute() runs on the IO dispatcher.
            MainScope().launch {
                val resp = withContext(Dispatchers.IO) {
                    var params: QueryNavigationParamsResp? = null
                    // An HTTP error throws HttpException, and a business failure throws
                    // BizException only when errorMsg is non-empty. Both go to ErrorManager on the
                    // main thread. A failure with an empty errorMsg throws nothing, so params
                    // stays null silently.
                    runCatching {
                        val resp = OldDriverManager
                            .netWork
                            .getService(RouteServiceApi::class.java)
                            .queryNavigationParams(query)
                            .execute()
                        if (resp.isSuccessful) {
                            // Any exception from reading the body, including a null body, is
                            // caught by the surrounding runCatching and handled like other
                            // failures.
                            resp.body().let {
                                if (it.result == IResponse.SUCCESS) {
                                    params = it.data
                                } else if (!it.errorMsg.isNullOrEmpty()) {
                                    throw BizException(it.result, it.errorMsg)
                                }
                            }
                        } else {
                            throw HttpException(resp.rawResponse)
                        }
                    }.onFailure {
                        withContext(Dispatchers.Main) {
                            ErrorManager.instance.handle(it)
                        }
                    }
                    params
                }
                // Runs whether or not the request succeeded, since runCatching keeps failures
                // inside the IO block.
                hideLoading()

                // A null result is forwarded as null so the caller can stop without navigating.
                if (resp == null) {
                    callback(null)
                    return@launch
                }

                // Each truck dimension missing from the response, or a missing parameter block as
                // a whole, becomes zero rather than null.
                val truck = TruckInfo()
                val truckParams = resp.truckNavigationParameters
                truck.size = truckParams?.size?.toInt() ?: 0
                truck.axis = truckParams?.axis?.toFloat() ?: 0f
                truck.load = truckParams?.load?.toFloat() ?: 0f
                truck.weight = truckParams?.weight?.toFloat() ?: 0f
                truck.width = truckParams?.width?.toFloat() ?: 0f
                truck.height = truckParams?.height?.toFloat() ?: 0f

                val positionInfo = resp.positionInfo
                // A missing destination detail becomes an empty string. Strategy and limits stay
                // null when the server sends no truck parameters.
                val info = NavigatorInfo(
                    wayPointString = positionInfo?.wayPoints,
                    latlng = AMapUtil.convertToLatLng(positionInfo?.destination),
                    address = positionInfo?.destinationDetail ?: "",
                    strategy = truckParams?.strategy,
                    heightLimit = truckParams?.heightLimit,
                    weightLimit = truckParams?.weightLimit,
                    truckInfo = truck
                )
                callback(info)
            }
        }
    }

    /**
     * Follows the same flow as RequestNavigatorInfo, but queries by route and segment through
     * queryOldDriverNavigationParams, and keeps its own separate dialog state.
     */
    private object NewOldDriverRequestNavigatorInfo : IRequestNavigatorInfo {
        private var mProgressLoading: YmmProgressDialog? = null
        private fun showLoading(context: Context) {
            hideLoading()
            mProgressLoading = YmmProgressDialog(context)
            mProgressLoading!!.setCancelable(true)
            if (!mProgressLoading!!.isShowing) {
                mProgressLoading!!.show()
            }
        }

        private fun hideLoading() {
            if (mProgressLoading != null) {
                if (mProgressLoading!!.isShowing) {
                    mProgressLoading!!.dismiss()
                    mProgressLoading = null
                }
            }
        }

        override fun request(
            context: Context,
            location: AMapLocation,
            orderId: Long?,
            routeId: Long?,
            routeStartId: Long?,
            routeEndId: Long?,
            segmentNum: Int?,
            locationInfo: LocationInfo?,
            callback: (NavigatorInfo?) -> Unit
        ) {
            val query = QueryOldDriverNavigationParamsReq().apply {
                // routeId!! throws before the dialog is shown if no routeId was passed, so callers
                // on this path must supply one.
                this.routeId = routeId!!
                driverLat = location.latitude
                driverLon = location.longitude
                this.segmentNum = segmentNum
                // The segment start and end coordinates are copied into the request's nested type
                // only when present; otherwise that field keeps its default.
                locationInfo?.let {
                    this.locationInfo = QueryOldDriverNavigationParamsReq.LocationInfo(
                        startLon = it.startLon,
                        startLat = it.startLat,
                        endLon = it.endLon,
                        endLat = it.endLat
                    )
                }
            }

            showLoading(context)

            // As on the order path, the network call runs on the IO dispatcher, while the dialog
            // and callback stay on the main thread.
            MainScope().launch {
                val resp = withContext(Dispatchers.IO) {
                    var params: QueryNavigationParamsResp? = null
                    runCatching {
                        val resp = OldDriverManager
                            .netWork
                            .getService(RouteServiceApi::class.java)
                            .queryOldDriverNavigationParams(query)
                            .execute()
                        // An HTTP error or a business error with a message is thrown and reported
                        // through ErrorManager; a business error without a message leaves params
                        // null.
                        if (resp.isSuccessful) {
                            resp.body().let {
                                if (it.result == IResponse.SUCCESS) {
                                    params = it.data
                                } else if (!it.errorMsg.isNullOrEmpty()) {
                                    throw BizException(it.result, it.errorMsg)
                                }
                            }
                        } else {
                            throw HttpException(resp.rawResponse)
                        }
                    }.onFailure {
                        withContext(Dispatchers.Main) {
                            ErrorManager.instance.handle(it)
                        }
                    }
                    params
                }
                // The dialog is hidden before the null check, so it closes on both outcomes.
                hideLoading()

                if (resp == null) {
                    callback(null)
                    return@launch
                }

                // The response is mapped exactly as on the order path: missing truck dimensions
                // become zero and a missing address becomes an empty string.
                val truck = TruckInfo()
                val truckParams = resp.truckNavigationParameters
                truck.size = truckParams?.size?.toInt() ?: 0
                truck.axis = truckParams?.axis?.toFloat() ?: 0f
                truck.load = truckParams?.load?.toFloat() ?: 0f
                truck.weight = truckParams?.weight?.toFloat() ?: 0f
                truck.width = truckParams?.width?.toFloat() ?: 0f
                truck.height = truckParams?.height?.toFloat() ?: 0f

                val positionInfo = resp.positionInfo
                val info = NavigatorInfo(
                    wayPointString = positionInfo?.wayPoints,
                    latlng = AMapUtil.convertToLatLng(positionInfo?.destination),
                    address = positionInfo?.destinationDetail ?: "",
                    strategy = truckParams?.strategy,
                    heightLimit = truckParams?.heightLimit,
                    weightLimit = truckParams?.weightLimit,
                    truckInfo = truck
                )
                callback(info)
            }
        }
    }

    /**
     * Each call creates a new LocationManager and forwards its single outcome. On failure,
     * errorCode and errorInfo are dropped and the caller only sees null.
     */
    private object Location : ILocation {
        override fun location(context: Context, callback: (AMapLocation?) -> Unit) {
            LocationManager(object : LocationManager.ILocationCallback {
                override fun locSuccess(location: AMapLocation) {
                    callback(location)
                }

                override fun locFail(errorCode: Int, errorInfo: String) {
                    callback(null)
                }

            }).location(context)
        }
    }
}
