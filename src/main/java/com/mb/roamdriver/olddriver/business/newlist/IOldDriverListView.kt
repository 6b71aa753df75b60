/*
 * Declares what the route list screen must provide to its caller. This covers starting navigation,
 * jumping to route detail, refreshing the header tabs, the map and the list, and asking for
 * location permission.
 */
package com.mb.roamdriver.olddriver.business.newlist

import com.mb.roamdriver.olddriver.business.newlist.bean.LocationInfo
import com.mb.roamdriver.olddriver.business.newlist.bean.RouteInfoItem
import com.mb.roamdriver.olddriver.business.newlist.component.OldDriverLineItemInfo
import com.mb.roamdriver.olddriver.core.base.IView
import com.mb.roamdriver.olddriver.core.navigation.bean.Route

interface IOldDriverListView:IView {
    fun startNav(routeId: Long,locationInfo: LocationInfo,index:Int)
    fun selectedRoadDistanceDes(): String
    fun getOldDriverTitle(): String
    fun setOldDriverTitle(title:String)
    /**
     * Returns a Float mileage for the given routeId.
     */
    fun gaodePlannedMileage(routeId: Long):Float
    /**
     * The permission result comes back through the Boolean callback, not as a return value.
     */
    fun requestLocationPermission(callBack: (Boolean) -> Unit)

    fun switchRoute(routeId: Long)
    /**
     * Takes both id sets, the orderId form and the routeId with LocationInfo form, which match the
     * two startNav forms in RouteDetailContract.
     */
    fun jumpToDriverLineDetail(orderId: Long, routeStartId: Long, routeEndId: Long,routeId:Long,locationInfo:LocationInfo,index:Int)
    fun updateHeadTab(routeInfoList: List<RouteInfoItem>, selectedIndex:Int)
    /**
     * routesTemp holds one list of Route per entry, and selectedIndex marks the highlighted entry,
     * as in updateHeadTab.
     */
    fun updateMapView(
        routesTemp: List<List<Route>>,
        selectedIndex: Int
    )
    fun updateListView(lineList:MutableList<OldDriverLineItemInfo>)
    fun showNavigatorTipDialog(
        size: Int,
        address: String,
        warnTipType: Boolean
    )
}
