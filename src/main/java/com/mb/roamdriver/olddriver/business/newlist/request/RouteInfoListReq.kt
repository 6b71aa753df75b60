/*
 * Builds a serializable route-list request in one of two shapes. The constructor is private, so
 * callers must use the companion factories. A request carries either just an order id or the order
 * id plus truck, location, cargo and business type.
 */
package com.mb.roamdriver.olddriver.business.newlist.request

import com.mb.roamdriver.olddriver.business.newlist.bean.CargoInfo
import com.mb.roamdriver.olddriver.business.newlist.bean.LocationInfo
import com.mb.roamdriver.olddriver.business.newlist.bean.TruckInfo

import java.io.Serializable

class RouteInfoListReq private constructor(
    var orderId: Long? = null,
    var truckInfo: TruckInfo? = null,
    var locationInfo: LocationInfo? = null,
    var cargoInfo: CargoInfo? = null,
    var businessType: String? = null
) : Serializable {
    companion object {
        /**
         * Every field except orderId stays null.
         */
        fun orderIdReq(orderId: Long): RouteInfoListReq {
            return RouteInfoListReq(orderId)
        }

        /**
         * Of these arguments, only cargoInfo may be null.
         */
        fun routeInfoReq(
            orderId: Long,
            truckInfo: TruckInfo,
            locationInfo: LocationInfo,
            cargoInfo: CargoInfo?,
            businessType: String,
        ): RouteInfoListReq {
            return RouteInfoListReq(orderId, truckInfo, locationInfo, cargoInfo, businessType)
        }
    }
}
