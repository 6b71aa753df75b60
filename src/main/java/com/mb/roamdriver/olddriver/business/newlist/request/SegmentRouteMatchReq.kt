/*
 * Carries a segment route match request, combining truck, location and optional cargo details.
 */
package com.mb.roamdriver.olddriver.business.newlist.request

import com.mb.roamdriver.olddriver.business.newlist.bean.CargoInfo
import com.mb.roamdriver.olddriver.business.newlist.bean.LocationInfo
import com.mb.roamdriver.olddriver.business.newlist.bean.TruckInfo
import java.io.Serializable

/**
 * orderId and cargoInfo may be null, while truckInfo, locationInfo and businessType are required.
 */
data class SegmentRouteMatchReq(
    var orderId: Long?,
    var truckInfo: TruckInfo,
    var locationInfo: LocationInfo,
    var cargoInfo:CargoInfo ?,
    var businessType:String
) : Serializable
