/*
 * Groups three route settings; the percentage is read-only, while both distance values can be
 * reassigned.
 */
package com.mb.roamdriver.olddriver.business.newlist.bean

data class RouteConfig(
    val reNaviPercentageConfig: Int,
    var reNaviDistanceConfig: Float,
    var arriveDistanceConfig: Float
)
