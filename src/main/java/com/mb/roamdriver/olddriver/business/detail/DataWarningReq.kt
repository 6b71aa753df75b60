/*
 * Request body for the dataWarning call. It carries a route id, segment start and end names,
 * actual and theoretical distances, and recorded positions.
 */
package com.mb.roamdriver.olddriver.business.detail

import java.io.Serializable

data class DataWarningReq(
    val routeId: Long,
    val segmentRouteStartName: String,
    val segmentRouteEndName: String,
    val actualDistance: Float,
    val theoreticalDistance: Float,
    val positionInfos: List<PositionInfo>
) : Serializable {

    /**
     * One longitude/latitude point. It is Serializable so that the whole request can be
     * serialized.
     */
    data class PositionInfo(
        val lon: Double,
        val lat: Double
    ) : Serializable
}
