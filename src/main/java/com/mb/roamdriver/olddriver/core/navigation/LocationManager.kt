/*
 * Gets a single high-accuracy AMap location fix and reports it through the ILocationCallback given
 * to the constructor. Every request builds its own AMapLocationClient and destroys it in the
 * listener before reporting, so no client outlives its one result. locationWithAddress also sends
 * tracking events. When the fix has no city, it calls searchAddress to reverse-geocode the
 * coordinates and fill in the address fields before it reports success. Errors go to locFail with
 * the SDK's code and text, or with -1 when no location object arrives.
 */
package com.mb.roamdriver.olddriver.core.navigation

import android.content.Context
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeAddress
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.mb.roamdriver.olddriver.OldDriverManager
import com.mb.roamdriver.olddriver.core.utils.LogUtils

/**
 * One callback serves every request this instance starts, so results from overlapping requests all
 * reach the same locSuccess/locFail.
 */
class LocationManager(private val mLocationCallback: ILocationCallback) {

    interface ILocationCallback {
        fun locSuccess(location: AMapLocation)
        fun locFail(errorCode: Int, errorInfo: String)
    }

    fun location(context: Context) {
        val locationClient = AMapLocationClient(context.applicationContext)
        val option = AMapLocationClientOption()
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        // Once mode asks the client for a single result, which is why the listener can destroy the
        // client on its first call.
        option.isOnceLocation = true
        // Lets the SDK answer from its cached fix, so the result may not be freshly measured.
        option.isLocationCacheEnable = true
        locationClient.setLocationOption(option)
        locationClient.setLocationListener(object : AMapLocationListener {
            override fun onLocationChanged(location: AMapLocation?) {
                // The client is destroyed before the result is examined, so it is released on
                // success, error and null alike.
                locationClient.onDestroy()
                if (null != location) {
                    // An AMap error code of 0 means the fix succeeded; any other value goes to
                    // locFail along with the SDK's error text.
                    if (0 == location.errorCode) {
                        mLocationCallback.locSuccess(location)
                    } else {
                        val errorCode = location.errorCode
                        LogUtils.loge(
                            "LocationManager",
                            "location Error, ErrCode:$errorCode, errInfo:" + location.errorInfo
                        )
                        mLocationCallback.locFail(location.errorCode, location.errorInfo)
                    }
                } else {
                    // A null location has no SDK error to forward, so it is reported with code -1
                    // and empty text.
                    mLocationCallback.locFail(-1, "")
                }
            }
        })
        locationClient.startLocation()
    }

    fun locationWithAddress(context: Context) {
        val client = AMapLocationClient(context.applicationContext)
        val option = AMapLocationClientOption()
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        option.isOnceLocation = true
        option.isLocationCacheEnable = true
        client.setLocationOption(option)
        client.setLocationListener(object : AMapLocationListener {
            override fun onLocationChanged(location: AMapLocation?) {
                client.onDestroy()
                if (null != location) {
                    if (0 == location.errorCode) {
                        println("LocationManager : location city = ${location.city}")
                        // Coordinates are logged longitude first, e.g. "116.4,39.9", together with
                        // the city the SDK returned, which may be empty.
                        OldDriverManager.tracker
                            .exposure("MBRDRouteDetail", "MBRDLocationCityName")
                            .param("poi_lng_lat", "${location.longitude},${location.latitude}")
                            .param("location_city", location.city)
                            .track()
                        // When the city is null or empty, success is delayed until reverse
                        // geocoding finishes. All seven address fields are then overwritten, so a
                        // null geocode result also clears country, province and the other fields
                        // the SDK had filled.
                        if (location.city.isNullOrEmpty()) {
                            searchAddress(context, location.latitude, location.longitude) {
                                location.country = it?.country
                                location.province = it?.province
                                location.city = it?.city
                                location.cityCode = it?.cityCode
                                location.adCode = it?.adCode
                                location.district = it?.district
                                location.address = it?.formatAddress

                                println("LocationManager : searchAddress city = ${location.city}")
                                // Records the city after geocoding; it can still be null if the
                                // lookup found no address.
                                OldDriverManager.tracker
                                    .exposure("MBRDRouteDetail", "MBRDLocationGeocodeSearch")
                                    .param("poi_lng_lat", "${location.longitude},${location.latitude}")
                                    .param("location_city", location.city)
                                    .track()
                                mLocationCallback.locSuccess(location)
                            }
                        } else {
                            // The city is already present, so success is reported right away
                            // without a geocoding lookup.
                            mLocationCallback.locSuccess(location)
                        }
                    } else {
                        val errorCode = location.errorCode
                        LogUtils.loge(
                            "LocationManager",
                            "location Error, ErrCode:$errorCode, errInfo:" + location.errorInfo
                        )
                        mLocationCallback.locFail(location.errorCode, location.errorInfo)
                    }
                } else {
                    mLocationCallback.locFail(-1, "")
                }
            }
        })
        client.startLocation()
    }

    /**
     * Reverse-geocodes one coordinate pair and passes the resulting address, or null, to callback;
     * locationWithAddress uses it to fill in missing city data.
     */
    fun searchAddress(
        context: Context,
        lat: Double,
        lon: Double,
        callback: (RegeocodeAddress?) -> Unit
    ) {
        val search = GeocodeSearch(context)
        // The query searches within a 200-metre radius and treats the point as AMap ("autonavi")
        // coordinates, the same kind the AMap location client returns.
        search.getFromLocationAsyn(RegeocodeQuery(LatLonPoint(lat, lon), 200f, "autonavi"))
        search.setOnGeocodeSearchListener(
            object : GeocodeSearch.OnGeocodeSearchListener {
                // The result code is not checked, so the callback receives whatever address
                // the result holds, or null.
                override fun onRegeocodeSearched(result: RegeocodeResult?, code: Int) {
                    callback(result?.regeocodeAddress)
                }

                override fun onGeocodeSearched(result: GeocodeResult?, code: Int) {
                    // 无需使用
                }
            }
        )
    }

}
