/*
 * Carries one route id with the driver's longitude and latitude, both nullable, plus a non-null
 * LocationInfo.
 */
package com.mb.roamdriver.olddriver.business.newlist.request

import com.mb.roamdriver.olddriver.business.newlist.bean.LocationInfo

import java.io.Serializable

data class RouteListRouteReq(
    var routeId: Long,
    var driverLon: Double?,
    var driverLat: Double?,
    var locationInfo: LocationInfo
) : Serializable
