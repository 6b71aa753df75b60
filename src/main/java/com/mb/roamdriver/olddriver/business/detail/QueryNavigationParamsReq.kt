/*
 * Serializable request: order id, optional route start/end ids, driver coordinates and segment
 * number.
 */
package com.mb.roamdriver.olddriver.business.detail

import java.io.Serializable

class QueryNavigationParamsReq : Serializable {
    var orderId: Long = 0
    var routeStartId: Long? = null
    var routeEndId: Long? = null
    var driverLat: Double? = null
    var driverLon: Double? = null
    var segmentNum: Int? = null
}
