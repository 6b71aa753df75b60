/*
 * Fetches segment route details from the route service, records route-detail tracking events, and
 * converts server route data into navigation inputs. Both queries run the blocking Retrofit call
 * on the IO dispatcher and unwrap the response envelope. They send thrown failures to ErrorManager
 * on the main thread, then return null. Each tracker method builds one tap or exposure event under
 * the "MBRDRouteDetail" page and sends it at once. The remaining helpers are plain mappings with
 * no shared state.
 */
package com.mb.roamdriver.olddriver.business.detail

import com.amap.api.services.core.LatLonPoint
import com.mb.roamdriver.olddriver.OldDriverManager
import com.mb.roamdriver.olddriver.business.RouteServiceApi
import com.mb.roamdriver.olddriver.business.newlist.bean.LocationInfo
import com.mb.roamdriver.olddriver.core.base.IResponse
import com.mb.roamdriver.olddriver.core.navigation.bean.TruckInfo
import com.mb.roamdriver.olddriver.core.net.BizException
import com.mb.roamdriver.olddriver.core.net.ErrorManager
import com.lorvonix.lib.account.AccountService
import com.lorvonix.lib.componentcore.ApiManager
import com.lorvonix.lib.location.service.LocationService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class RouteDetailModule : RouteDetailContract.IRouteDetailModule {


    /**
     * A non-2xx HTTP status throws HttpException. A SUCCESS result returns body.data, which may
     * itself be null. A failed result with a non-empty errorMsg becomes a BizException, so the
     * catch reports it. A failed result with a null or empty errorMsg returns null without
     * reporting anything, so callers cannot tell a silent failure from absent data.
     */
    override suspend fun querySegmentRouteDetail(orderId: Long, routeStartId: Long, routeEndId: Long): QuerySegmentRouteDetailResp? {
        return withContext(Dispatchers.IO) {
            return@withContext try {
                val response = OldDriverManager.getNetWork().getService(RouteServiceApi::class.java).querySegmentRouteDetail(QuerySegmentRouteDetailReq(orderId, routeStartId, routeEndId)).execute()
                if (!response.isSuccessful()) {
                    throw HttpException(response.rawResponse)
                }
                val body = response.body()
                if (body.result == IResponse.SUCCESS) {
                    return@withContext body.data
                } else {
                    if (body.errorMsg.isNullOrEmpty()) {
                        return@withContext null
                    } else throw BizException(body.result, body.errorMsg)
                }
            } catch (e: Throwable) {
                // errors are reported on the main thread; the caller gets null
                withContext(Dispatchers.Main) { ErrorManager.instance.handle(e) }
                // Every caught Throwable ends here after being handled, so this suspend function
                // never throws to its caller.
                return@withContext null
            }
        }
    }

    /**
     * Follows the same envelope and error path as querySegmentRouteDetail. The request is keyed by
     * routeId, and the four start and end coordinates are copied one by one into the request's own
     * nested LocationInfo type.
     */
    override suspend fun querySegmentRouteDetailV2(
            routeId: Long,
            locationInfo: LocationInfo): QuerySegmentRouteDetailResp? {
        return withContext(Dispatchers.IO) {
            return@withContext try {
                val response = OldDriverManager.getNetWork().getService(RouteServiceApi::class.java)
                        .querySegmentRouteDetailV2(QuerySegmentRouteDetailReqV2(routeId, QuerySegmentRouteDetailReqV2.LocationInfo(startLon = locationInfo.startLon, startLat = locationInfo.startLat, endLon = locationInfo.endLon, endLat = locationInfo.endLat))).execute()
                if (!response.isSuccessful()) {
                    throw HttpException(response.rawResponse)
                }
                val body = response.body()
                if (body.result == IResponse.SUCCESS) {
                    return@withContext body.data
                } else {
                    if (body.errorMsg.isNullOrEmpty()) {
                        return@withContext null
                    } else throw BizException(body.result, body.errorMsg)
                }
            } catch (e: Throwable) {
                // errors are reported on the main thread; the caller gets null
                withContext(Dispatchers.Main) { ErrorManager.instance.handle(e) }
                return@withContext null
            }
        }
    }

    /**
     * Each tracker below fires its event right away and takes no return value.
     */
    override fun navDialogCancelTracker() {
        OldDriverManager.tracker
                .tap("MBRDRouteDetail", "MBRDClickCancelButton")
                .track()
    }

    override fun navDialogNextTracker() {
        OldDriverManager.tracker
                .tap("MBRDRouteDetail", "MBRDClickContinueNavigation")
                .track()
    }

    /**
     * The exposure and tap variants of the model switch share the same text parameter, so both
     * events can be matched by label.
     */
    override fun switchNavModelExposureTracker(text: String) {
        OldDriverManager.tracker
                .exposure("MBRDRouteDetail", "MBRDExposureModelSwitch")
                .param("text", text)
                .track()
    }

    override fun switchNavModelTapTracker(text: String) {
        OldDriverManager.tracker
                .tap("MBRDRouteDetail", "MBRDClickModelSwitch")
                .param("text", text)
                .track()
    }

    override fun preNavTracker() {
        OldDriverManager.tracker
                .tap("MBRDRouteDetail", "MBRDPreviousRoute")
                .track()
    }

    override fun nextNavTracker() {
        OldDriverManager.tracker
                .tap("MBRDRouteDetail", "MBRDClickNextRoute")
                .track()
    }

    /**
     * mylocation is sent as "longitude,latitude" from the last successful fix, or as an empty
     * string when no fix exists. driver_id is read from AccountService each time the event fires.
     */
    override fun startNavExposureTracker(title: String) {
        val lastSuccessLocation =
                ApiManager.getImpl(LocationService::class.java).getLastSuccessLocation(OldDriverManager.context)
        OldDriverManager.tracker
                .exposure("MBRDRouteDetail", "MBRDExposureStartNavigation")
                .param("title", title)
                .param("driver_id", ApiManager.getImpl(AccountService::class.java).userId)
                .param("mylocation", if (lastSuccessLocation != null) lastSuccessLocation.longitude.toString() + "," + lastSuccessLocation
                        .latitude else "")
                .track()
    }

    /**
     * Uses the same parameters as startNavExposureTracker, sent as a tap event instead of an
     * exposure.
     */
    override fun startNavTapTracker(title: String) {
        val lastSuccessLocation =
                ApiManager.getImpl(LocationService::class.java).getLastSuccessLocation(OldDriverManager.context)
        OldDriverManager.tracker
                .tap("MBRDRouteDetail", "MBRDClickStartNavigation")
                .param("title", title)
                .param("driver_id", ApiManager.getImpl(AccountService::class.java).userId)
                .param("mylocation", if (lastSuccessLocation != null) lastSuccessLocation.longitude.toString() + "," + lastSuccessLocation
                        .latitude else "")
                .track()
    }


    override fun routeSuccessTracker(
        index: Int,
        systemDistance: String,
        distance: Float,
        strategy: String,
        tollDistance: Float
    ) {
        // All five inputs are concatenated into one text value. For example, index 2,
        // systemDistance "12km", distance 11.5, strategy "fast" and tollDistance 0.0 give
        // "【第2段；12km；11.5；fast；0.0】".
        OldDriverManager.tracker
                .exposure("MBRDRouteDetail", "MBRDGaoDePlan")
                .param(
                    "text",
                    "【第" + index + "段；" + (systemDistance + "；" + distance) + "；" + strategy + "；" + tollDistance + "】"
                )
                .track()
    }

    /**
     * Copies six truck dimensions from the server parameters into a new TruckInfo. No values are
     * converted or checked.
     */
    override fun getTruckInfo(truckNavigationParameters: QuerySegmentRouteDetailResp.SegmentRouteDetailItem.TruckNavigationParameters): TruckInfo =
            TruckInfo().apply {
                size = truckNavigationParameters.size
                height = truckNavigationParameters.height
                width = truckNavigationParameters.width
                weight = truckNavigationParameters.weight
                axis = truckNavigationParameters.axis
                load = truckNavigationParameters.load
            }

    /**
     * LatLonPoint takes latitude first, so lat and lon keep that order here. List order is
     * preserved, and an empty list gives an empty list.
     */
    override fun getWayPointsLatLng(wayPointList: List<QuerySegmentRouteDetailResp.SegmentRouteDetailItem.WaypointPositionInfo>): List<LatLonPoint> =
        wayPointList.map {
            LatLonPoint(it.lat, it.lon)
        }


    /**
     * A null or empty list gives "". Addresses are joined with "→", so A, B, C gives "A→B→C". A
     * null address adds an empty segment, so A, null, C gives "A→→C".
     */
    override fun getWayPointsStr(wayPointList: List<QuerySegmentRouteDetailResp.SegmentRouteDetailItem.WaypointPositionInfo>?): String {
        return buildString {
            wayPointList?.takeIf { it.isNotEmpty() }?.forEachIndexed { index, wayPointPositionInfo ->
                if (index == 0) {
                    append(wayPointPositionInfo.detailAddress.orEmpty())
                } else {
                    append("→").append(wayPointPositionInfo.detailAddress.orEmpty())
                }
            }
        }
    }

    /**
     * Divides by 1000, so 2500.0 returns 2.5. Zero returns 0.0.
     */
    override fun convertPopWindowDistance(popWindowDistance: Double): Double {
        return popWindowDistance / 1000
    }


}
