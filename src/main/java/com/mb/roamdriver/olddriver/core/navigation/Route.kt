package com.mb.roamdriver.olddriver.core.navigation

import com.mb.roamdriver.olddriver.core.navigation.bean.TruckInfo
import java.io.Serializable

/**
 * One leg drawn by CustomRouteMapView: "lon,lat" start and end, a JSON array text of "lon,lat" waypoints.
 */
data class Route(
    val startLocation: String,
    val endLocation: String,
    val passedByPoints: String?,
    val truckMode: Int,
    val truckInfo: TruckInfo?
) : Serializable
