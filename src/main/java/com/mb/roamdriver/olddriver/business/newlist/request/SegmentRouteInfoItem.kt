/*
 * Describes one segment of a route as a serializable data class, with no logic beyond the
 * generated data-class members.
 */
package com.mb.roamdriver.olddriver.business.newlist.request

import java.io.Serializable

/**
 * Distance and duration are kept as text, while the highway and road distances each come as
 * nullable text plus a nullable number.
 */
data class SegmentRouteInfoItem(
    var segmentStartName: String,
    var startAddress: String,
    var segmentEndName: String,
    var endAddress: String,
    var distance: String,
    var duration: String,
    var isStart: Boolean,
    var strategyLabel: String?,
    var highwayDistance: String?,
    var highwayDistanceValue: Double?,
    var roadDistance: String?,
    var roadDistanceValue: Double?,

    var routeTextDesc: String?
) : Serializable
