/*
 * Presents a multi-segment truck route one segment at a time. Either query method loads the
 * segment list from the module, stores it with a starting index and renders that segment through
 * setRouteInfo. Previous/next moves the shared index and re-renders, drawing the other segments as
 * gray routes and planning the selected one. Starting navigation sets a flag, so that on the next
 * resume the presenter compares the current location with the segment end and may offer the next
 * segment. The index must stay inside navList, because every render reads navList[index] directly.
 */
package com.mb.roamdriver.olddriver.business.detail

import android.content.Context

import com.amap.api.services.core.LatLonPoint
import com.mb.roamdriver.olddriver.business.detail.QuerySegmentRouteDetailResp.SegmentRouteDetailItem
import com.mb.roamdriver.olddriver.business.detail.RouteDetailContract.IRouteDetailModule
import com.mb.roamdriver.olddriver.business.detail.RouteDetailContract.IRouteDetailPresenter
import com.mb.roamdriver.olddriver.business.detail.RouteDetailContract.IRouteDetailView
import com.mb.roamdriver.olddriver.business.newlist.bean.LocationInfo
import com.mb.roamdriver.olddriver.core.base.AbsPresenter
import com.mb.roamdriver.olddriver.core.navigation.AMapUtil
import com.mb.roamdriver.olddriver.core.navigation.LocationCoHelper
import com.mb.roamdriver.olddriver.core.navigation.Route
import com.mb.roamdriver.olddriver.core.navigation.bean.TruckInfo
import com.mb.roamdriver.olddriver.core.utils.SpeechUtil

import kotlinx.coroutines.launch

import org.json.JSONArray

class RouteDetailPresenter : AbsPresenter<IRouteDetailView, IRouteDetailModule>(), IRouteDetailPresenter {
    /**
     * Position of the shown segment, shared by rendering, data warnings, the navigator start and
     * the resume check; it is only bounded by the pre/next buttons being shown when a neighbour
     * exists.
     */
    private var index: Int = 0
    private var navList: List<SegmentRouteDetailItem> = listOf()
    private var navMode: Boolean = true         //true 导航模式，false 线路描述模式

    /**
     * Arrival threshold for the next-segment prompt, reconverted from the shown segment on each
     * render; while it is 0.0 no prompt can appear, since a distance is never below zero.
     */
    private var popWindowDistance = 0.0
    /**
     * Set by either startNav and cleared by every resume check, so the arrival prompt is
     * considered at most once per navigation launch.
     */
    private var startNavFlag = false

    override fun onResume() {
        super.onResume()
        needShowNextNavDialog()
    }

    override fun querySegmentRouteDetail(index: Int, orderId: Long, routeStartId: Long, routeEndId: Long) {
        launch {
            mView.showLoading()
            val data = module.querySegmentRouteDetail(orderId, routeStartId, routeEndId)

            // A null or empty result keeps the previous navList and index and only hides the
            // loading state.
            if (data?.segmentRouteDetailList.isNullOrEmpty()){
                mView.hideLoading()
                return@launch
            }
            navList = data?.segmentRouteDetailList!!
            // The index is stored only after a successful load and must be below the new list
            // size, because setRouteInfo reads navList[index] right away.
            this@RouteDetailPresenter.index = index
            mView.showRouteDetailCard()
            setRouteInfo()
            mView.hideLoading()
        }
    }

    /**
     * Same flow as the order-based query, but keyed by route id and the given location.
     */
    override fun querySegmentRouteDetailV2(index: Int, routeId: Long, locationInfo: LocationInfo) {
        launch {
            mView.showLoading()
            val data = module.querySegmentRouteDetailV2(routeId, locationInfo)

            if (data?.segmentRouteDetailList.isNullOrEmpty()){
                mView.hideLoading()
                return@launch
            }
            navList = data?.segmentRouteDetailList!!
            this@RouteDetailPresenter.index = index
            mView.showRouteDetailCard()
            setRouteInfo()
            mView.hideLoading()
        }
    }

    override fun doNextNav() {
        // Updated before rendering so the view and the trackers see the new segment; valid only
        // while a next segment exists, which the next button's visibility reflects.
        index++
        setRouteInfo()
        module.nextNavTracker()
    }

    override fun doPreNav() {
        index--
        setRouteInfo()
        module.preNavTracker()
    }

    /**
     * setRouteInfo forces navMode back to true, so changing segment always returns to navigation
     * mode.
     */
    override fun switchModel() {
        navMode = !navMode
        if (navMode) {
            mView.showNavModel()
        } else {
            mView.showRoueDescModel()
        }
        module.switchNavModelTapTracker(if (navMode) "导航模式" else "线路模式")
    }

    private fun setRouteInfo(){
        // The other segments are drawn gray before the selected one is planned.
        setGrayRoute()
        val segmentRouteDetailItem = navList[index]
        val pointStart = LatLonPoint(segmentRouteDetailItem.startPositionInfo.lat, segmentRouteDetailItem.startPositionInfo.lon)
        val pointEnd = LatLonPoint(segmentRouteDetailItem.endPositionInfo.lat, segmentRouteDetailItem.endPositionInfo.lon)
        val truckInfo = module.getTruckInfo(segmentRouteDetailItem.truckNavigationParameters)
        val wayPointList = segmentRouteDetailItem.waypointPositionInfoList?.map { LatLonPoint(it.lat, it.lon) }
        val wayPoints = module.getWayPointsStr(segmentRouteDetailItem.waypointPositionInfoList)

        mView.showWayPoint(false)
        mView.showPreBtn(index > 0)
        // With 3 segments and index 2, previous is shown and next is hidden.
        mView.showNextBtn(index < navList.size -1)
        // The callback runs once the view has planned the route; it reports the server distance
        // against the planned distance, then sends the data warning.
        mView.setRoute(pointStart, wayPointList, pointEnd, segmentRouteDetailItem.truckNavigationParameters.strategy, truckInfo){ distance, strategy, routeData ->
            module.routeSuccessTracker(index, segmentRouteDetailItem.distance, distance, strategy, routeData)
            sendDataWaring(pointStart, wayPointList, pointEnd, segmentRouteDetailItem.truckNavigationParameters.strategy, truckInfo)
        }
        mView.setCity(segmentRouteDetailItem.segmentStartName, segmentRouteDetailItem.segmentEndName)
        mView.setAddress(segmentRouteDetailItem.startPositionInfo.detailAddress, wayPoints, segmentRouteDetailItem.endPositionInfo.detailAddress)
        mView.setNavInfo(segmentRouteDetailItem.navigationType, segmentRouteDetailItem.distance, segmentRouteDetailItem.duration)
        mView.setRouteDesc(segmentRouteDetailItem.routeTextDesc)
        // The flag is set to false before it is read, so the switch control stays hidden and the
        // exposure tracker below does not fire.
        segmentRouteDetailItem.canSwitchMode = false
        mView.showSwitchModel(segmentRouteDetailItem.canSwitchMode)
        if (segmentRouteDetailItem.canSwitchMode) module.switchNavModelExposureTracker("导航模式")
        module.startNavExposureTracker(mView.getCityTitle())
        navMode = true
        mView.showNavModel()

        // The threshold follows the segment shown when navigation starts, which is what the resume
        // check compares against.
        popWindowDistance = module.convertPopWindowDistance(segmentRouteDetailItem.popWindowDistance)
    }


    /**
     * 设置灰色的路线
     */
    private fun setGrayRoute(){
        // A copy is used so removeAt leaves navList intact; with a single segment the gray list is
        // empty.
        val grayList = navList.toMutableList()
        grayList.removeAt(index)
        val list = grayList.map {
            val truckInfo = TruckInfo()
            truckInfo.size = it.truckNavigationParameters.size
            truckInfo.axis = it.truckNavigationParameters.axis
            truckInfo.load = it.truckNavigationParameters.load
            truckInfo.weight = it.truckNavigationParameters.weight
            truckInfo.width = it.truckNavigationParameters.width
            truckInfo.height = it.truckNavigationParameters.height
            // Points are written as "lon,lat", longitude first, unlike LatLonPoint, which takes
            // latitude first.
            val pointStart = it.startPositionInfo.lon.toString() + "," + it.startPositionInfo.lat.toString()
            val pointEnd = it.endPositionInfo.lon.toString()  + "," + it.endPositionInfo.lat.toString()
            val wayPointList = JSONArray(it.waypointPositionInfoList?.map { p -> p.lon.toString() + "," + p.lat.toString() }?.toTypedArray()).toString()
            Route(pointStart, pointEnd, wayPointList, it.truckNavigationParameters.strategy, truckInfo)
        }
        mView.setGrayRoute(list)
    }


    private fun sendDataWaring(startLatLng: LatLonPoint, wayPointLatLng: List<LatLonPoint>?, endLatLng: LatLonPoint, truckMode: Int, truckInfo: TruckInfo ){
        // With 3 segments only index 1 sends; with one or two segments none do.
        if (index == 0 || index == navList.size - 1) return        //不是第一段和最后一段发送
        launch {
            val routeDetailItem = navList[index]
            DataWarningManager.sendDataWaring(mView.getRouteId(), routeDetailItem.segmentStartName, routeDetailItem.segmentEndName, routeDetailItem.distanceValue,
                startLatLng, wayPointLatLng, endLatLng, truckMode, truckInfo)
        }
    }


    override fun startNav(routeId: Long, locationInfo: LocationInfo) {
        // This overload passes routeId and location with the order and endpoint ids null; the
        // order-based overload does the reverse and differs in the last flag.
        NavigatorManager.startNavigator(mContext, null, routeId, null, null, index, locationInfo, true, true)
        startNavFlag = true
        module.startNavTapTracker(mView.getCityTitle())
    }

    override fun startNav(orderId: Long, routeStartId: Long, routeEndId: Long) {
        NavigatorManager.startNavigator(mContext, orderId, null, routeStartId, routeEndId, index, null, true, false)
        startNavFlag = true
        module.startNavTapTracker(mView.getCityTitle())
    }

    override fun cancelNavDialog() {
        module.navDialogCancelTracker()
    }

    override fun continueNextNav() {
        doNextNav()
        module.navDialogNextTracker()
    }

    private fun needShowNextNavDialog(){
        // Only checked when navigation was launched and a later segment exists to continue to.
        if (startNavFlag && index < navList.size - 1) {
            launch {
                LocationCoHelper.locationWithAddress(mContext)?.let {
                    val positionInfo = navList[index].endPositionInfo
                    val distance = AMapUtil.getDistanceFrom2LngLat(it.longitude, it.latitude, positionInfo.lon, positionInfo.lat)
                    if (distance < popWindowDistance){
                        // Falls back to the segment's end name when the located address has no
                        // city.
                        val cityName = if(it.city.isNullOrEmpty()) navList[index].segmentEndName else it.city
                        val speakText = "您已到达${cityName}，如需继续，请点击继续下一段导航"
                        SpeechUtil.speak(speakText)
                        mView.showNextNavDialog()
                    }
                }
            }
        }
        // Cleared synchronously, before the location coroutine finishes, so a second resume does
        // not prompt again.
        startNavFlag = false
    }

}
