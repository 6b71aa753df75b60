/*
 * Holds a truck's length and height as mutable doubles, and implements Serializable for Java
 * object serialization.
 */
package com.mb.roamdriver.olddriver.business.newlist.bean

import java.io.Serializable

data class TruckInfo(
    var truckLength: Double,
    var truckHeight: Double
) :
    Serializable
