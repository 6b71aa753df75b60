/*
 * Holds the returned routes together with a location and extra config. It picks the route to
 * preselect in two passes: first it finds the largest road distance, then the first route that
 * matches it.
 */
package com.mb.roamdriver.olddriver.business.newlist.request

import com.mb.roamdriver.olddriver.business.newlist.bean.LocationInfo
import com.mb.roamdriver.olddriver.business.newlist.bean.RouteConfig
import com.mb.roamdriver.olddriver.business.newlist.bean.RouteInfoItem

import java.io.Serializable

data class RouteInfoListResp(
    var routeInfoList: List<RouteInfoItem>,
    var locationInfo: LocationInfo,
    /**
     * 其他配置
     */
    var config: RouteConfig
    ) : Serializable {
    /**
     * Index of the first route with the longest road distance.
     */
    fun defaultSelectedIndex(): Int {
        var maxRoadDistance = 0
        routeInfoList.forEach {
            maxRoadDistance = Math.max(maxRoadDistance, it.roadDistance)
        }
        // For road distances [5, 9, 9] the maximum is 9, so index 1 is returned.
        routeInfoList.forEachIndexed { index, routeInfoItem ->
            if (routeInfoItem.roadDistance == maxRoadDistance) {
                return index
            }
        }
        // An empty list reaches this line and returns 0.
        return routeInfoList.size
    }
}
