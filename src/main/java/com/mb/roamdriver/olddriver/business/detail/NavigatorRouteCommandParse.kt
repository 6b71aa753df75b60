package com.mb.roamdriver.olddriver.business.detail

import com.amap.api.location.AMapLocation
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

internal object NavigatorRouteCommandParse : NavigatorManager.IRouterCommandParse {

    /**
     * Builds a calculate_route deep link. Unlike the nav command, the destination goes as its own
     * eName (URL-encoded)/eLat/eLon parameters and only via points travel in extra.
     */
    override fun parse(info: NavigatorManager.NavigatorInfo, location: AMapLocation?): String {
        val extra = JsonObject().apply {
            // A null wayPoints list gives an empty array rather than a missing key.
            val viapoints = JsonArray().apply {
                info.wayPoints?.forEach {
                    add(JsonObject().apply {
                        addProperty("name", "途径点")
                        addProperty("lat", it.latitude)
                        addProperty("lon", it.longitude)
                    })
                }
            }
            add("viapoints", viapoints)
            addProperty("showViapoints", 0)
        }
        return buildString {
            append("wlqq://activity/calculate_route?_module_=amap")
            append("&eName=")
            append(URLEncoder.encode(info.address ?: "", "UTF-8"))
            append("&eLat=")
            append(info.latlng?.latitude)
            append("&eLon=")
            append(info.latlng?.longitude)
            append("&source=")
            append("workbench")
            append("&strategyType=")
            append(info.strategy)
            append("&avoidWeightLimit=")
            append(info.weightLimit)
            try {
                append("&multipleRoute=")
                append(0)
                append("&enableEditAddress=")
                append(0)
                append("&extra=")
                // If encoding extra failed, the parameters appended earlier in this block would
                // remain and extra would be empty.
                append(URLEncoder.encode(extra.toString(), "UTF-8"))
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
        }
    }
}
