/*
 * Defines the contract for the route detail screen: a view that draws the route and shows the
 * controls, a presenter that handles navigation and segment switching, and a module that loads
 * segment data and records tracking events. IRouteDetailPresenter is typed on the other two
 * interfaces, so it is the one that connects them. Route loading comes in two forms, one keyed by
 * orderId with start and end ids, and a V2 form keyed by routeId and LocationInfo.
 */
package com.mb.roamdriver.olddriver.business.detail

import com.amap.api.services.core.LatLonPoint
import com.mb.roamdriver.olddriver.business.newlist.bean.LocationInfo
import com.mb.roamdriver.olddriver.core.base.IModule
import com.mb.roamdriver.olddriver.core.base.IPresenter
import com.mb.roamdriver.olddriver.core.base.IView
import com.mb.roamdriver.olddriver.core.navigation.Route
import com.mb.roamdriver.olddriver.core.navigation.bean.TruckInfo

/**
 * 导航路线详情页面接口定义
 */
interface RouteDetailContract {

    interface IRouteDetailView: IView {
        /**
         * Waypoints may be passed as null. The result is returned through successCallBack, which
         * receives two Float values and a String, rather than as a return value.
         */
        fun setRoute(startLatLng: LatLonPoint, wayPointLatLng:List<LatLonPoint>?, endLatLng: LatLonPoint, truckMode: Int, truckInfo: TruckInfo,
                     successCallBack: (Float, String, Float) -> Unit)

        /**
         * Uses core.navigation.Route, which is a different type from the
         * core.navigation.bean.Route that the list view uses.
         */
        fun setGrayRoute(routes: List<Route>)
        fun setAddress(startAddress: String, wayPointAddress: String,endAddress: String)
        fun setCity(startCity: String, endCity: String)
        fun setNavInfo(method: String, distance: String, time: String)
        fun setRouteDesc(routeDesc: String)
        fun getRouteId(): Long
        fun showPreBtn(isShow: Boolean)
        fun showNextBtn(isShow: Boolean)
        fun showNextNavDialog()
        fun showRouteDetailCard()
        fun showWayPoint(isShow: Boolean)
        fun showNavModel()
        fun showSwitchModel(isShow: Boolean)
        fun showRoueDescModel()
        fun getCityTitle():String
    }


    interface IRouteDetailPresenter: IPresenter<IRouteDetailView, IRouteDetailModule> {
        /**
         * The two overloads follow the same two id schemes as querySegmentRouteDetail and
         * querySegmentRouteDetailV2.
         */
        fun startNav(orderId: Long, routeStartId: Long, routeEndId: Long)
        fun startNav(routeId: Long, locationInfo: LocationInfo)
        /**
         * index picks which segment of the queried detail to show.
         */
        fun querySegmentRouteDetail(index: Int, orderId: Long, routeStartId: Long, routeEndId: Long)
        fun querySegmentRouteDetailV2(index: Int, routeId: Long, locationInfo: LocationInfo)
        fun cancelNavDialog()
        fun continueNextNav()
        fun doPreNav()
        fun doNextNav()
        fun switchModel()
    }

    interface IRouteDetailModule: IModule {
        /**
         * Accepts a nullable list, while getWayPointsLatLng does not, so callers must null-check
         * before converting waypoints to points.
         */
        fun getWayPointsStr(wayPointList: List<QuerySegmentRouteDetailResp.SegmentRouteDetailItem.WaypointPositionInfo>?): String
        fun getWayPointsLatLng(wayPointList: List<QuerySegmentRouteDetailResp.SegmentRouteDetailItem.WaypointPositionInfo>): List<LatLonPoint>
        /**
         * Both queries are suspend functions with nullable results. They must be called from a
         * coroutine, and callers have to handle null.
         */
        suspend fun querySegmentRouteDetail(orderId: Long, routeStartId: Long,
                                                      routeEndId: Long): QuerySegmentRouteDetailResp?
        suspend fun querySegmentRouteDetailV2(routeId: Long, locationInfo: LocationInfo): QuerySegmentRouteDetailResp?

        fun getTruckInfo(truckNavigationParameters: QuerySegmentRouteDetailResp.SegmentRouteDetailItem.TruckNavigationParameters): TruckInfo
        fun convertPopWindowDistance(popWindowDistance: Double): Double
        fun routeSuccessTracker(index:Int, systemDistance: String, distance:Float, strategy:String, tollDistance: Float)
        fun navDialogCancelTracker()
        fun navDialogNextTracker()
        fun preNavTracker()
        fun nextNavTracker()
        fun switchNavModelTapTracker(text: String)
        fun switchNavModelExposureTracker(text: String)
        fun startNavTapTracker(title: String)
        fun startNavExposureTracker(title: String)
    }
}
