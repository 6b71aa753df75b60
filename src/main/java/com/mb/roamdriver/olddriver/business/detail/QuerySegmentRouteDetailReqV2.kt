/*
 * Serializable request carrying a route id plus start and end longitude/latitude pairs, which stay
 * mutable after construction.
 */
package com.mb.roamdriver.olddriver.business.detail

import java.io.Serializable

data class QuerySegmentRouteDetailReqV2(
    val routeId: Long,
    val locationInfo: LocationInfo
):Serializable{
    data class LocationInfo(
        var startLon: Double,
        var startLat: Double,
        var endLon: Double,
        var endLat: Double
    ):Serializable
}
