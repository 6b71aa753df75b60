package com.mb.roamdriver.olddriver.core.navigation.bean

import java.io.Serializable

/**
 * Truck limits of a truck route search (size is the AMap truck size class, 2 when unknown).
 */
class TruckInfo : Serializable {
    var size: Int = 2
    var axis: Float = 0f
    var height: Float = 0f
    var width: Float = 0f
    var load: Float = 0f
    var weight: Float = 0f
}
