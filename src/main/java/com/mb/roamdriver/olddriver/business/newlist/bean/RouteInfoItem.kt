package com.mb.roamdriver.olddriver.business.newlist.bean

import java.io.Serializable

/**
 * Desc: 路线信息
 */
data class RouteInfoItem(
    var title: String,
    var saveCost: Int,
    var roadDistance: Int,
    var totalDistance: Int,
    var highwayCost: Int,
    var routeId: Long
) : Serializable
