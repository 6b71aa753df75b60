/*
 * Plans a truck route with the map route search and posts that route's distance and polyline
 * points, along with a theoretical distance supplied by the caller, to the route service's
 * dataWarning endpoint. sendDataWaring is the only entry point. It launches a coroutine on the
 * main scope, then runs calculateTruckRoute and getPositionInfos on the IO dispatcher in that
 * order, and finally sends the request synchronously on IO. A failed route search is swallowed,
 * and an empty report is still sent. Network and business errors go to ErrorManager on the main
 * thread, and the object keeps no state between calls.
 */
package com.mb.roamdriver.olddriver.business.detail

import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.TruckPath
import com.amap.api.services.route.TruckRouteRestult
import com.mb.roamdriver.olddriver.OldDriverManager
import com.mb.roamdriver.olddriver.business.RouteServiceApi
import com.mb.roamdriver.olddriver.core.base.IResponse
import com.mb.roamdriver.olddriver.core.navigation.bean.TruckInfo
import com.mb.roamdriver.olddriver.core.net.BizException
import com.mb.roamdriver.olddriver.core.net.ErrorManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

object DataWarningManager {

    /**
     * Runs the blocking route search off the main thread and returns null instead of throwing when
     * the search fails, so callers only need a null check.
     */
    private suspend fun calculateTruckRoute(
        startLatLng: LatLonPoint,
        endLatLng: LatLonPoint,
        passedByPoints: List<LatLonPoint>?,
        truckMode: Int,
        truckInfo: TruckInfo?
    ): TruckRouteRestult? = withContext(Dispatchers.IO) {
        val route = RouteSearch.FromAndTo(startLatLng, endLatLng)
        val truckRouteQuery = RouteSearch.TruckRouteQuery(
            route, truckMode, passedByPoints,
            truckInfo?.size ?: 2
        )
        // Truck dimensions are copied onto the query only when truckInfo is present. With null,
        // the query keeps its defaults and the size argument falls back to 2.
        truckInfo?.let {
            truckRouteQuery.truckAxis = it.axis
            truckRouteQuery.truckHeight = it.height
            truckRouteQuery.truckWidth = it.width
            truckRouteQuery.truckLoad = it.load
            truckRouteQuery.truckWeight = it.weight
        }
        var driveRouteResult: TruckRouteRestult? = null
        try {
            val routeSearch = RouteSearch(OldDriverManager.context)
            driveRouteResult = routeSearch.calculateTruckRoute(truckRouteQuery)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        driveRouteResult
    }

    /**
     * Flattens every step's polyline into one list of longitude/latitude pairs, keeping step order
     * and point order within each step. A null path or null steps list gives an empty list.
     */
    private suspend fun getPositionInfos(truckPath: TruckPath?): List<DataWarningReq.PositionInfo> =
        withContext(Dispatchers.IO) {
            val points = mutableListOf<DataWarningReq.PositionInfo>()
            truckPath?.steps?.forEach { driveStep ->
                driveStep.polyline.forEach { position ->
                    points.add(
                        DataWarningReq.PositionInfo(
                            position.longitude,
                            position.latitude
                        )
                    )
                }
            }
            points
        }

    fun sendDataWaring(
        routeId: Long,
        segmentRouteStartName: String,
        segmentRouteEndName: String,
        theoreticalDistance: Float,
        startLatLng: LatLonPoint,
        wayPointLatLng: List<LatLonPoint>?,
        endLatLng: LatLonPoint,
        truckMode: Int,
        truckInfo: TruckInfo
    ) {
        // Each call launches its own coroutine and returns at once. Nothing here waits for the
        // report or passes its outcome back to the caller.
        MainScope().launch {
            val restult = calculateTruckRoute(
                startLatLng,
                endLatLng,
                wayPointLatLng,
                truckMode,
                truckInfo
            )
            // Only the first route path is reported. With no result or no path, the distance
            // becomes 0 and the point list is empty, but the request is still sent.
            val path = restult?.paths?.firstOrNull()
            val actualDistance = path?.distance ?: 0F
            val positionInfos = getPositionInfos(path)
            withContext(Dispatchers.IO) {
                try {
                    // The planned distance is divided by 1000 before sending, so 12500 becomes
                    // 12.5. execute() blocks, which is why the call sits inside the IO context.
                    val resp =
                        OldDriverManager.getNetWork().getService(RouteServiceApi::class.java)
                            .dataWarning(
                                DataWarningReq(
                                    routeId,
                                    segmentRouteStartName,
                                    segmentRouteEndName,
                                    actualDistance / 1000,
                                    theoreticalDistance,
                                    positionInfos
                                )
                            ).execute()
                    // A non-successful HTTP status becomes an HttpException, so it reaches the
                    // same catch block as business errors.
                    if (!resp.isSuccessful) {
                        throw HttpException(resp.rawResponse)
                    }
                    val result = resp.body()
                    if (result.result == IResponse.SUCCESS) {
                        // The data becomes the value of the withContext block, but the launched
                        // coroutine discards it.
                        result.data
                    } else {
                        // a failed result without an error message is ignored
                        if (!result.errorMsg.isNullOrEmpty()) {
                            throw BizException(result.result, result.errorMsg)
                        }
                        null
                    }
                } catch (e: Throwable) {
                    // Every caught error, including the HttpException and BizException thrown
                    // above, is handed to ErrorManager on the main thread, and the block then
                    // yields null.
                    withContext(Dispatchers.Main) {
                        ErrorManager.instance.handle(e)
                    }
                    null
                }
            }
        }
    }
}
