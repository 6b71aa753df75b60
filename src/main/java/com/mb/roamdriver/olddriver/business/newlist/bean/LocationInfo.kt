package com.mb.roamdriver.olddriver.business.newlist.bean

import java.io.Serializable

/**
 * 定位信息
 */

data class LocationInfo(var startLon: Double,
                        var startLat: Double,
                        var endLon: Double,
                        var endLat: Double):Serializable
