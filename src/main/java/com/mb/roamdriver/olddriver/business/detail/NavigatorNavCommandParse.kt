/*
 * Builds a navigation-start deep-link string from a NavigatorInfo. The destination and every way
 * point are first gathered into a JSON "extra" object. The object is then serialized, URL-encoded
 * and appended after fixed query parameters plus the info's weightLimit and strategy.
 */
package com.mb.roamdriver.olddriver.business.detail

import com.amap.api.location.AMapLocation
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

/**
 * 描述：引导命令解析<br>
 */
internal object NavigatorNavCommandParse : NavigatorManager.IRouterCommandParse {

    override fun parse(info: NavigatorManager.NavigatorInfo, location: AMapLocation?): String {
        // Resulting shape: {"destination":{name,lat,lon},"viapoints":[{name,lat,lon},...]}; a null
        // latlng gives "lat":null and "lon":null, since Gson stores a null Number as JsonNull.
        val extra = JsonObject().apply {
            val destination = JsonObject().apply {
                addProperty("name", info.address)
                addProperty("lat", info.latlng?.latitude)
                addProperty("lon", info.latlng?.longitude)
            }
            val viapoints = JsonArray().apply {
                // A null wayPoints list skips the loop, so "viapoints" is still sent as an empty
                // array.
                info.wayPoints?.forEach {
                    add(JsonObject().apply {
                        addProperty("name", "途径点")
                        addProperty("lat", it.latitude)
                        addProperty("lon", it.longitude)
                    })
                }
            }
            add("destination", destination)
            add("viapoints", viapoints)
        }
        return buildString {
            append("wlqq://nav/start_nav?_module_=amap")
            append("&source=")
            append("workbench")
            append("&is_resume=")
            append("0")
            append("&direct_return=")
            append("1")
            append("&avoid_weightlimit=")
            append(info.weightLimit)
            append("&avoid_trafficlimit=")
            append(1)
            append("&strategytype=")
            append(info.strategy)
            append("&extra=")
            // If encoding throws, the URI ends in "&extra=" with no value; UTF-8 support is
            // required on every Java platform.
            try {
                // Encoding keeps the JSON's braces, quotes and commas from breaking the query
                // string; URLEncoder turns spaces into '+'.
                append(URLEncoder.encode(extra.toString(), "UTF-8"))
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
        }
    }
}
