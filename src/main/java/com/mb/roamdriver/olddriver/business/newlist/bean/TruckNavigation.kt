package com.mb.roamdriver.olddriver.business.newlist.bean

import java.io.Serializable

/**
 * Desc:  设置路线回传内容
 */
data class TruckNavigation(
    var strategy: Int,
    var size: Int,
    var height: Float,
    var width: Float,
    var weight: Float,
    var axis: Float,
    var load: Float,
    var weightLimit: Int,
    var heightLimit: Int
) : Serializable
