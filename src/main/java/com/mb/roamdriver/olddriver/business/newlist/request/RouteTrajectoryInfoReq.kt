/*
 * Holds a list of route ids, plus a LocationInfo and an order id that may both be null.
 */
package com.mb.roamdriver.olddriver.business.newlist.request

import com.mb.roamdriver.olddriver.business.newlist.bean.LocationInfo

import java.io.Serializable

data class RouteTrajectoryInfoReq(
    var routeIdList: List<Long>,
    var locationInfo: LocationInfo?,
    var orderId: Long?
) : Serializable
