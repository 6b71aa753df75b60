/*
 * Serializable request keyed by route id, with optional start/end coordinates in a LocationInfo,
 * which is itself Serializable, plus driver position and segment number.
 */
package com.mb.roamdriver.olddriver.business.detail

import java.io.Serializable

class QueryOldDriverNavigationParamsReq : Serializable {
    var routeId: Long = 0
    var locationInfo: LocationInfo? = null
    var driverLat : Double? = null
    var driverLon : Double? = null
    var segmentNum: Int? = null

    data class LocationInfo(
        var startLon: Double,
        var startLat: Double,
        var endLon: Double,
        var endLat: Double,
    ) : Serializable
}
