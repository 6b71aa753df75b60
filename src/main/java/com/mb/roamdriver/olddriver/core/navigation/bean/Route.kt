/*
 * Serializable value describing one navigation route: start and end locations, optional pass-by
 * points, a truck mode code and optional TruckInfo.
 */
package com.mb.roamdriver.olddriver.core.navigation.bean

import java.io.Serializable

data class Route(
    val routeId:Long,
    /**
     * 起点
     */
    val startLocation:String,
    /**
     * 终点
     */
    val endLocation:String,
    /**
     * 途径点
     */
    val passedByPoints:String?,
    /**
     * 车种，车型
     */
    val truckMode:Int,
    /**
     * 货车信息
     */
    val truckInfo: TruckInfo?
): Serializable
