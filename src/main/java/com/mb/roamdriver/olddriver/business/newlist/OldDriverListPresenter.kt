/*
 * Drives a route screen for old drivers. Once the location-permission callback fires, it loads the
 * route tabs. It then fetches map trajectories for every route and the segment list of the default
 * route in parallel, and converts both into view lists. Starting navigation sends a data warning
 * for middle segments, then either jumps straight into navigation or shows a tip dialog. The
 * choice depends on the recommended segment's position and on a mileage-deviation check.
 * jumpToNavigator can chain into the next segment through a dialog when the driver is near a
 * segment's end.
 */
package com.mb.roamdriver.olddriver.business.newlist

import android.app.Activity
import com.mb.roamdriver.olddriver.business.detail.DataWarningManager
import com.mb.roamdriver.olddriver.business.newlist.component.OldDriverLineItemInfo
import com.mb.roamdriver.olddriver.business.newlist.dialog.OldDriverNextNavigatorDialog
import com.mb.roamdriver.olddriver.business.newlist.request.RouteInfoListResp
import com.mb.roamdriver.olddriver.business.newlist.request.RouteListResp
import com.mb.roamdriver.olddriver.business.newlist.request.RouteTrajectoryInfoResp
import com.mb.roamdriver.olddriver.core.base.AbsPresenter
import com.mb.roamdriver.olddriver.core.navigation.AMapUtil
import com.mb.roamdriver.olddriver.core.navigation.bean.Route
import com.mb.roamdriver.olddriver.core.navigation.bean.TruckInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.min

/**
 * The view is OldDriverListActivity (reached as mView) and the model is AbsOldDriverListModel
 * (reached as module), both typed through AbsPresenter.
 */
class OldDriverListPresenter : AbsPresenter<OldDriverListActivity, AbsOldDriverListModel>() {
    override fun onCreate() {
        super.onCreate()
        // Loading starts from the permission callback, and the callback's result is not checked
        // here.
        mView.requestLocationPermission { requestLoadPager() }
    }

    private fun requestLoadPager() {
        launch {
            mView.showLoading()
            val routeInfoResp = module.requestRouteInfo()
            // If route info fails, the loader is hidden and no tab, map or list update happens.
            if (routeInfoResp == null) {
                mView.hideLoading()
                return@launch
            }
            // The same defaultSelectedIndex picks the highlighted tab, the map's selected route
            // and the route whose segment list is loaded, so all three agree.
            mView.updateHeadTab(routeInfoResp.routeInfoList, routeInfoResp.defaultSelectedIndex())
            // Trajectories for all route ids and the default route's segment list are requested
            // concurrently; each is awaited only where its result is needed.
            val trajectoryInfoDef =
                async { module.requestRouteTrajectoryInfo(routeIdList(routeInfoResp)) }
            val routeListItemDef = async {
                requestRouteItemInfo(routeInfoResp.routeInfoList[routeInfoResp.defaultSelectedIndex()].routeId)
            }
            // The map is updated as soon as trajectories arrive, while the segment list may still
            // be loading.
            mView.updateMapView(
                transFormRouteInfo(trajectoryInfoDef.await()),
                routeInfoResp.defaultSelectedIndex()
            )
            val routeListItem = routeListItemDef.await()
            mView.updateListView(transFormLineItemInfo(routeListItem))
            // On a null response the list is still cleared with an empty list, but the "start→end"
            // title is only set when data came back.
            if (routeListItem != null) {
                mView.setOldDriverTitle(
                    routeListItem.routeStartName + "→" + routeListItem.routeEndName)
            }
            mView.hideLoading()
        }
    }

    private suspend fun requestRouteItemInfo(routeId: Long): RouteListResp? {
        // A failed location lookup falls back to 0.0 longitude and latitude, so the segment list
        // is still requested.
        val location = module.requestLocation(mView.context)
        val lon = location?.longitude ?: 0.0
        val lat = location?.latitude ?: 0.0
        return module.requestRouteItemList(routeId, lon, lat)
    }

    /**
     * Ids are collected in routeInfoList order, one per route, duplicates included.
     */
    private fun routeIdList(routeInfoResp: RouteInfoListResp): MutableList<Long> {
        val routeIds = mutableListOf<Long>()
        routeInfoResp.routeInfoList.forEach {
            routeIds.add(it.routeId)
        }
        return routeIds
    }

    /**
     * Builds one inner list per route detail, holding one Route per navigation info entry. For
     * example, two details with 3 and 1 entries give [[r,r,r],[r]], and null input gives an empty
     * outer list.
     */
    private fun transFormRouteInfo(trajectoryInfo: RouteTrajectoryInfoResp?): MutableList<MutableList<Route>> {
        val routeList = mutableListOf<MutableList<Route>>()
        if (trajectoryInfo == null) {
            return routeList
        }
        trajectoryInfo.routeDetailList.forEach { details ->
            val routes = mutableListOf<Route>()
            details.navigationInfoList.forEach { info ->
                routes.add(
                        Route(
                                details.routeId,
                                info.positionInfo.origin,
                                info.positionInfo.destination,
                                info.positionInfo.wayPoints,
                                info.truckNavigationParameters.strategy,
                                TruckInfo().apply {
                                    // The truck parameters are copied field by field into a new
                                    // TruckInfo for each Route.
                                    size = info.truckNavigationParameters.size
                                    load = info.truckNavigationParameters.load
                                    axis = info.truckNavigationParameters.axis
                                    weight = info.truckNavigationParameters.weight
                                    width = info.truckNavigationParameters.width
                                    height = info.truckNavigationParameters.height
                                }
                        )
                )
            }
            routeList.add(routes)
        }
        return routeList
    }

    /**
     * Segments are numbered from 1 through index++, giving "第1段", "第2段", and so on.
     */
    private fun transFormLineItemInfo(routeListItemResp: RouteListResp?): MutableList<OldDriverLineItemInfo> {
        val infos = mutableListOf<OldDriverLineItemInfo>()
        if (routeListItemResp == null) {
            return infos
        }
        var index = 1
        var isRecommendChecked = false
        // A null segment list skips the loop and yields an empty item list.
        routeListItemResp.segmentRouteInfoList?.forEach { segmentRouteInfo ->
            isRecommendChecked = isRecommendChecked || segmentRouteInfo.isStart
            infos.add(OldDriverLineItemInfo().apply {
                this.isEnable = isRecommendChecked
                this.isPositionSelected = segmentRouteInfo.isStart
                this.positionDes = "第${index++}段"
                this.startPlace = segmentRouteInfo.segmentStartName
                this.startTip = segmentRouteInfo.startAddress
                this.endPlace = segmentRouteInfo.segmentEndName
                this.endTip = segmentRouteInfo.endAddress
                this.duringDes = "行驶${segmentRouteInfo.duration}"
                this.strategyLabel = segmentRouteInfo.strategyLabel
                // The highway and national-road labels are set only when the numeric value is at
                // least 1.0; a null value counts as 0.0, so the label stays unset.
                if ((segmentRouteInfo.highwayDistanceValue ?: 0.0) >= 1.0) {
                    this.highwayDistance = "高速" + segmentRouteInfo.highwayDistance
                }
                if ((segmentRouteInfo.roadDistanceValue ?: 0.0) >= 1.0) {
                    this.roadDistance = "国道" + segmentRouteInfo.roadDistance
                }

                this.routeTextDesc = segmentRouteInfo.routeTextDesc
            })
        }
        // With no start segment at all, every item is enabled instead of none.
        if (!isRecommendChecked) {
            infos.forEach { it.isEnable = true }
        }
        return infos
    }

    fun onWatchMapClick() {
        module.trackClickWatchMap()
    }

    fun onWatchLineListClick() {
        module.trackClickLineList(mView.selectedRoadDistanceDes())
    }

    fun onStartNavigationClick() {
        // The click is tracked before the permission prompt, with a missing recommended index
        // reported as 0.
        module.trackClickStartNav(module.recommendIndex() ?: 0, mView.selectedRoadDistanceDes())
        mView.requestLocationPermission {
            // The navigation flow runs only when permission is granted.
            if (it) {
                launch {
                    var recommendIndex = module.recommendIndex()
                    // Without a recommended index, the segment list is refreshed and awaited with
                    // join, so the index is read again only after the reload finishes.
                    if (recommendIndex == null) {
                        refreshRouteList().join()
                        recommendIndex = module.recommendIndex()
                    }

                    if (module.locationInfo() == null || recommendIndex == null) {
                        //定位信息丢失
                        return@launch
                    }
                    // Navigation needs a positive planned mileage from the view for the current
                    // route.
                    if (!hasGaodePlannedMileage()) {
                        return@launch
                    }
                    val subsectionSize = module.subsectionSize()
                    //如果有高德导航，则上传告警
                    sendDataWaring()
                    // Takes 4 segments as an example. Index 3 (the last) navigates directly. Index
                    // 0, or any index within the deviation limit, shows the tip dialog with false.
                    // A middle index whose deviation is out of range shows it with true.
                    if (recommendIndex == subsectionSize - 1) {
                        //如果为最后一段则跳过提示直接跳转导航
                        jumpToNavigator(recommendIndex)
                    } else if (recommendIndex == 0 || !outRange()) {
                        mView.showNavigatorTipDialog(
                            subsectionSize,
                            module.recommendEndAddress(),
                            false
                        )
                    } else {
                        mView.showNavigatorTipDialog(
                            subsectionSize,
                            module.recommendEndAddress(),
                            true
                        )
                    }
                }
            }

        }
    }

    private fun hasGaodePlannedMileage(): Boolean {
        val gaodePlannedMileage = mView.gaodePlannedMileage(module.currentRouteId())
        return gaodePlannedMileage > 0
    }

    fun onDialogNavigatorClick() {
        // The index is read at click time; if it is null, jumpToNavigator returns without doing
        // anything.
        jumpToNavigator(module.recommendIndex())
    }

    private fun jumpToNavigator(index: Int?) {
        val subsectionSize = module.subsectionSize()
        // A null index, an index past the last segment, or a missing location makes the call a
        // no-op, and this guard also stops the chained recursion.
        if (index == null || index >= subsectionSize || module.locationInfo() == null){
            return
        }
        launch {
            mView.startNav(
                module.currentRouteId(),
                module.locationInfo()!!,
                index
            )
            // After navigation starts, this segment's end point is compared with a fresh location
            // fix; a missing end point or fix ends the flow.
            val endPoint = module.getEndLocationByIndex(module.currentRouteId(), index)
            if (endPoint == null) {
                return@launch
            }
            val location = module.requestLocation(mView.context)
            if (location != null) {
                val distance = AMapUtil.getDistanceFrom2LngLat(
                    endPoint.longitude,
                    endPoint.latitude,
                    location.longitude,
                    location.latitude
                )
                // When the driver is within arriveDistanceConfig of the end and the segment is not
                // the last, the dialog offers the next segment. Next recurses with index + 1 and
                // passes through the same guards, while Cancel reloads the segment list.
                if (distance <= module.arriveDistanceConfig() && index < subsectionSize - 1) {
                    OldDriverNextNavigatorDialog(
                        mView.context as Activity,
                        module.getEndAddress(index)
                    )
                        .showAndMonitorResume()
                        .onNextClick {
                            jumpToNavigator(index + 1)
                        }
                        .onCancelClick {
                            refreshRouteList()
                        }
                }
            }
        }
    }

    /**
     * 安行跳转时，出现非首段非末段的情况，上报高德SDK数据
     */
    private fun sendDataWaring() {
        // Only middle segments are reported; with 3 segments, only index 1 sends.
        val subsectionSize = module.subsectionSize()
        val index = module.recommendIndex()
        if (index == null || index == 0 || index == subsectionSize - 1) {
            return
        }
        val systemPlanMileage = module.systemPlanMileage()
        // A missing list item or missing map info ends reporting without sending.
        val routeListItem = module.getRouteListItem(index) ?: return
        val mapInfo =
            module.getMapInfoByIndex(module.currentRouteId(), index) ?: return
        DataWarningManager.sendDataWaring(
            module.currentRouteId(),
            routeListItem.segmentStartName, routeListItem.segmentEndName,
            systemPlanMileage.toFloat(),
            AMapUtil.convertToLatLonPoint(mapInfo.positionInfo.origin)!!,
            AMapUtil.convertToLatLonPointList(mapInfo.positionInfo.wayPoints),
            AMapUtil.convertToLatLonPoint(mapInfo.positionInfo.destination)!!,
            mapInfo.truckNavigationParameters.strategy,
            TruckInfo().apply {
                size = mapInfo.truckNavigationParameters.size
                load = mapInfo.truckNavigationParameters.load
                axis = mapInfo.truckNavigationParameters.axis
                weight = mapInfo.truckNavigationParameters.weight
                width = mapInfo.truckNavigationParameters.width
                height = mapInfo.truckNavigationParameters.height
            }
        )
    }

    /**
     * 判断距离是否超限
     * 取值区间用百分比和距离两个配置的最小值
     */
    private fun outRange(): Boolean {
        // The threshold is the smaller of the fixed distance config and the percentage of system
        // mileage. For example, system 200, percentage 10 and distance 30 give min(30, 20) = 20; a
        // planned mileage of 225 differs by 25, so the result is true.
        val gaodePlannedMileage = mView.gaodePlannedMileage(module.currentRouteId())
        val systemPlanMileage = module.systemPlanMileage().toFloat()
        val dis = abs(gaodePlannedMileage - systemPlanMileage)
        val renaviDis = min(
            module.reNaviDistanceConfig(),
            module.reNaviPercentageConfig() / 100.0f * systemPlanMileage
        )
        return dis > renaviDis
    }

    fun onRouteChangeClick(routeId: Long) {
        // A route switch reloads only the segment list for the new id; trajectories are not
        // requested again.
        module.trackRouteChange(mView.selectedRoadDistanceDes())
        launch {
            mView.showLoading()
            mView.switchRoute(routeId)
            val routeListItemResp = requestRouteItemInfo(routeId)
            mView.updateListView(transFormLineItemInfo(routeListItemResp))
            mView.hideLoading()
        }
    }

    fun onItemClick(position: Int) {
        mView.jumpToDriverLineDetail(
            module.orderId(),
            module.routeStartId(),
            module.routeEndId(),
            module.currentRouteId(),
            module.locationInfo() ?: return,
            position
        )
        module.trackClick(mView.getOldDriverTitle(), module.orderId())
    }

    fun onRouteDetailCallBack() {
        // Returning from route detail reloads the segment list for the current route.
        refreshRouteList()
    }

    /**
     * The Job is returned so onStartNavigationClick can join on the reload; other callers ignore
     * it.
     */
    private fun refreshRouteList(): Job {
        return launch {
            mView.showLoading()
            val routeListItemResp = requestRouteItemInfo(module.currentRouteId())
            mView.updateListView(transFormLineItemInfo(routeListItemResp))
            mView.hideLoading()
        }
    }
}
