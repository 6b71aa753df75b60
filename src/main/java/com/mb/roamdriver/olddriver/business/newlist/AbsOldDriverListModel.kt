/*
 * Fetches and caches route data for the old-driver route list, then answers lookups from those
 * caches. Subclasses supply the route-list request, the location info and the order id.
 * requestRouteInfo, requestRouteTrajectoryInfo and requestRouteItemList each fill one cached
 * response. The getters read only from those caches and fall back to 0, an empty string or null
 * until the matching request has stored data. Network failures are passed to ErrorManager and
 * leave the cache null. requestLocation caches one AMapLocation, which the click-tracking methods
 * attach when it is present.
 */
package com.mb.roamdriver.olddriver.business.newlist

import android.content.Context
import com.amap.api.location.AMapLocation
import com.amap.api.maps.model.LatLng
import com.mb.roamdriver.olddriver.OldDriverManager
import com.mb.roamdriver.olddriver.business.RouteServiceApi
import com.mb.roamdriver.olddriver.business.newlist.bean.LocationInfo
import com.mb.roamdriver.olddriver.business.newlist.request.NavigationInfoItem
import com.mb.roamdriver.olddriver.business.newlist.request.RouteInfoListResp
import com.mb.roamdriver.olddriver.business.newlist.request.RouteListResp
import com.mb.roamdriver.olddriver.business.newlist.request.RouteListRouteReq
import com.mb.roamdriver.olddriver.business.newlist.request.RouteTrajectoryInfoReq
import com.mb.roamdriver.olddriver.business.newlist.request.RouteTrajectoryInfoResp
import com.mb.roamdriver.olddriver.business.newlist.request.SegmentRouteInfoItem
import com.mb.roamdriver.olddriver.core.base.IModule
import com.mb.roamdriver.olddriver.core.base.IResponse
import com.mb.roamdriver.olddriver.core.navigation.AMapUtil
import com.mb.roamdriver.olddriver.core.navigation.LocationManager
import com.mb.roamdriver.olddriver.core.net.BizException
import com.mb.roamdriver.olddriver.core.net.ErrorManager
import com.lorvonix.lib.account.AccountService
import com.lorvonix.lib.componentcore.ApiManager
import retrofit2.HttpException
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class AbsOldDriverListModel : IModule {

    /**
     * Last result of requestRouteInfo, kept null when its route list is empty; it is the source
     * for systemPlanMileage and the three config getters.
     */
    private var routeInfoListResp: RouteInfoListResp? = null
    /**
     * Per-route navigation details read by getEndLocationByIndex and getMapInfoByIndex; it stays
     * null until requestRouteTrajectoryInfo succeeds.
     */
    private var routeTrajectoryInfoResp: RouteTrajectoryInfoResp? = null

    // 导航路径resp
    private var segmentRouteListResp: RouteListResp? = null

    // 当前导航的路径 id
    private var currentRouteId: Long = 0

    /**
     * Filled by the success callback in requestLocation; once it is non-null, later
     * requestLocation calls return it without asking for a new fix.
     */
    internal var mLocation: AMapLocation? = null

    // 请求路线数据，排除routeList为空的情况，返回null 代表没有数据
    suspend fun requestRouteInfo(): RouteInfoListResp? {
        routeInfoListResp = requestRouteInfoImpl()
        // An empty route list collapses to null, so callers check only one case; a response whose
        // routeInfoList is empty returns null, and the config getters then return their defaults
        // of 0.
        if (routeInfoListResp != null && routeInfoListResp?.routeInfoList.isNullOrEmpty()) {
            routeInfoListResp = null
        }
        return routeInfoListResp
    }

    abstract suspend fun requestRouteInfoImpl(): RouteInfoListResp?

    abstract fun locationInfo(): LocationInfo?

    abstract fun orderId(): Long

    // 经纬度
    suspend fun requestRouteTrajectoryInfo(routeIds: List<Long>): RouteTrajectoryInfoResp? {
        // data stays null on every error path, so a failed call overwrites any earlier cached
        // trajectory with null.
        var data: RouteTrajectoryInfoResp? = null
        withContext(Dispatchers.IO) {
            try {
                val service = OldDriverManager.getNetWork().getService(RouteServiceApi::class.java)
                val call = service.routeTrajectoryInfo(
                    if (locationInfo() == null) RouteTrajectoryInfoReq(routeIds, null, orderId())
                    else RouteTrajectoryInfoReq(routeIds, locationInfo(), null)
                )
                val response = call.execute()
                if (response.isSuccessful) {
                    val resp = response.body()
                    if (resp.result == IResponse.SUCCESS) {
                        data = resp.data
                    } else if (!resp.errorMsg.isNullOrEmpty()) {
                        throw BizException(resp.result, resp.errorMsg)
                    }
                } else {
                    throw HttpException(response.rawResponse)
                }
            } catch (error: Throwable) {
                // The error is handled on the main dispatcher and is not rethrown, so the caller
                // only sees a null result.
                withContext(Dispatchers.Main) {
                    ErrorManager.instance.handle(error)
                }
            }
        }
        routeTrajectoryInfoResp = data
        return routeTrajectoryInfoResp
    }

    // 请求指定路线的分段列表
    suspend fun requestRouteItemList(
        routeId: Long, driverLon: Double?, driverLat: Double?
    ): RouteListResp? {
        // The route id is stored before the request runs, so it changes even when the request
        // fails; systemPlanMileage matches against it.
        currentRouteId = routeId // 记录routeId
        var data: RouteListResp? = null
        withContext(Dispatchers.IO) {
            try {
                val service = OldDriverManager.getNetWork().getService(RouteServiceApi::class.java)
                val request = RouteListRouteReq(
                    routeId, driverLon, driverLat,
                    locationInfo()!!
                )
                val call = service.queryRouteItemList(request)
                val response = call.execute()
                if (response.isSuccessful) {
                    val resp = response.body()
                    if (resp.result == IResponse.SUCCESS) {
                        data = resp.data
                    } else if (!resp.errorMsg.isNullOrEmpty()) {
                        throw BizException(resp.result, resp.errorMsg)
                    }
                } else {
                    throw HttpException(response.rawResponse)
                }
            } catch (error: Throwable) {
                withContext(Dispatchers.Main) {
                    ErrorManager.instance.handle(error)
                }
            }
        }
        segmentRouteListResp = data
        return segmentRouteListResp
    }

    suspend fun requestLocation(context: Context): AMapLocation? {
        return withContext(Dispatchers.IO) {
            // A cached location short-circuits the whole lookup.
            if (mLocation != null) return@withContext mLocation
            // The latch has a count of 1, so either callback releases it; await blocks this IO
            // worker until one of them fires.
            var latch = CountDownLatch(1)
            val callBack = object : LocationManager.ILocationCallback {
                override fun locSuccess(location: AMapLocation) {
                    mLocation = location
                    latch.countDown()
                }

                // A failed fix leaves mLocation as it was, so the method returns null when nothing
                // was cached.
                override fun locFail(errorCode: Int, errorInfo: String) {
                    latch.countDown()
                }
            }
            try {
                LocationManager(callBack).location(context)
                latch.await()
            } catch (error: Exception) {
            }
            mLocation
        }
    }

    // todo 优化 将同一个resp的三个函数合并成同一个
    fun getRouteListItem(index: Int): SegmentRouteInfoItem? {
        // A missing list gives null, but an index outside the list throws.
        return segmentRouteListResp?.segmentRouteInfoList?.let {
            return@let it[index]
        }
    }

    // 路线起点id
    fun routeStartId(): Long {
        return segmentRouteListResp?.routeStartId ?: 0L
    }

    // 路线终点id
    fun routeEndId(): Long {
        return segmentRouteListResp?.routeEndId ?: 0L
    }

    // 当前导航的路径id
    fun currentRouteId(): Long {
        return currentRouteId
    }

    // 推荐的线路index
    fun recommendIndex(): Int? {
        segmentRouteListResp?.let { resp ->
            resp.segmentRouteInfoList?.let { segments ->
                for ((index, value) in segments.withIndex()) {
                    if (value.isStart) {
                        // withIndex never yields an index of size or more, so the takeIf always
                        // passes; if only the third segment has isStart set, the result is 2.
                        return index.takeIf { index <= segments.size }
                    }
                }
            }
        }
        return null
    }

    // 推荐线路的终点位置信息
    fun recommendEndAddress(): String {
        // Returns an empty string when no segment is flagged as the start.
        val index = recommendIndex()
        index?.let {
            return getEndAddress(it)
        }
        return ""
    }

    fun getEndAddress(index: Int): String {
        // Returns the segment's end name, or an empty string when no list is cached; an
        // out-of-range index throws.
        return segmentRouteListResp?.segmentRouteInfoList?.let { segments ->
            return@let segments[index]?.let {
                it.segmentEndName
            }
        } ?: ""
    }

    // 分段规划
    fun subsectionSize(): Int {
        // Returns 0 when no segment list is cached.
        return segmentRouteListResp?.segmentRouteInfoList?.let { segment ->
            return@let segment.size ?: 0
        } ?: 0
    }

    // 系统规划路程
    fun systemPlanMileage(): Int {
        // Scans the route list for the entry whose routeId equals currentRouteId and returns its
        // totalDistance through return@let; if currentRouteId is 7 and the second entry has id 7
        // and 12000, the result is 12000, and no match gives 0.
        return routeInfoListResp?.let { routeInfo ->
            routeInfo.routeInfoList.forEach {
                if (it.routeId == currentRouteId()) {
                    return@let it.totalDistance
                }
            }
            return@let 0
        } ?: 0
    }

    // 根据routeId和分段index获取对应分段的终点经纬度
    fun getEndLocationByIndex(routeId: Long, index: Int): LatLng? {
        routeTrajectoryInfoResp?.let {
            it.routeDetailList.forEach { segment ->
                if (segment.routeId == routeId) {
                    // An index equal to or past the segment count returns null instead of
                    // throwing; a routeId that is not in the list also returns null.
                    if (segment.navigationInfoList.size <= index) return null

                    val segmentLocation =
                        segment.navigationInfoList[index].positionInfo.destination
                    // Converts the destination of that navigation segment into a map LatLng.
                    return AMapUtil.convertToLatLng(segmentLocation)
                }
            }
            return null
        }
        return null
    }

    // 根据routeId和分段index获取路径的相关信息
    fun getMapInfoByIndex(routeId: Long, index: Int): NavigationInfoItem? {
        routeTrajectoryInfoResp?.let {
            it.routeDetailList?.forEach { navi ->
                if (navi.routeId == routeId) {
                    // Indexes directly without a size check, so index must be inside
                    // navigationInfoList for the matching route.
                    return navi.navigationInfoList[index]
                }
            }
            return null
        }
        return null
    }

    fun reNaviPercentageConfig(): Int {
        // The three config getters return the server config from the cached route info, or 0 when
        // no route info or config is cached.
        return routeInfoListResp?.config?.reNaviPercentageConfig ?: 0
    }

    fun reNaviDistanceConfig(): Float {
        return routeInfoListResp?.config?.reNaviDistanceConfig ?: 0f
    }

    fun arriveDistanceConfig(): Float {
        return routeInfoListResp?.config?.arriveDistanceConfig ?: 0f
    }

    fun trackClick(title: String, orderId: Long) {
        // The driver id comes from AccountService, and mylocation is sent as "longitude,latitude"
        // only when a location is already cached.
        OldDriverManager.getTracker()
            .tap("MBRDOldDriverLine", "MBRDClickRoute")
            .param("text", title)
            .param("order_id", orderId.toString())
            .param(
                "driver_id",
                ApiManager.getImpl(AccountService::class.java).getUserId()
            )
            .apply {
                mLocation?.let {
                    param("mylocation", "${it.longitude},${it.latitude}")
                }
            }
            .track()
    }

    /**
     * Records a tap on the road-detail entry with the given title.
     */
    fun trackClickLineList(title: String) {
        OldDriverManager.getTracker()
            .tap("MBRDOldDriverLine", "MBRDClickRoadDetail")
            .param("title", title)
            .track()
    }

    /**
     * Records a tap on the map entry, with no parameters.
     */
    fun trackClickWatchMap() {
        OldDriverManager.getTracker()
            .tap("MBRDOldDriverLine", "MBRDClickMap")
            .track()
    }

    /**
     * Sends the segment index as text, along with the driver id and the cached location when one
     * exists.
     */
    fun trackClickStartNav(index: Int, title: String) {
        OldDriverManager.getTracker()
            .tap("MBRDOldDriverLine", "MBRDClickStartNavigation")
            .param("title", title)
            .param("text", "$index")
            .param(
                "driver_id",
                ApiManager.getImpl(AccountService::class.java).getUserId()
            )
            .apply {
                mLocation?.let {
                    param("mylocation", "${it.longitude},${it.latitude}")
                }
            }
            .track()
    }

    /**
     * Records a change of navigation plan with the title and driver id, without location.
     */
    fun trackRouteChange(title: String) {
        OldDriverManager.getTracker()
            .tap("MBRDOldDriverLine", "MBRDClickNavigationPlan")
            .param("title", title)
            .param(
                "driver_id",
                ApiManager.getImpl(AccountService::class.java).getUserId()
            )
            .track()
    }
}
