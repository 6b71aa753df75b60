/*
 * Turns callback-based location requests into suspend functions that resume once a result arrives.
 * location and locationWithAddress each build a new LocationManager, which makes a one-shot AMap
 * request, and return an AMapLocation. The locationOnce overloads ask the LocationService from
 * ApiManager instead, always using the context held by OldDriverManager, and return a
 * LocationInfo. Failures are returned as null rather than thrown, and getLastSuccessLocation
 * answers at once without suspending.
 */
package com.mb.roamdriver.olddriver.core.navigation

import android.content.Context
import com.amap.api.location.AMapLocation
import com.mb.roamdriver.olddriver.OldDriverManager
import com.lorvonix.lib.componentcore.ApiManager
import com.lorvonix.lib.location.service.LocationInfo
import com.lorvonix.lib.location.service.LocationOptions
import com.lorvonix.lib.location.service.LocationService
import com.lorvonix.lib.location.service.OnLocationResultListener
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object LocationCoHelper {
    /**
     * Each call makes its own LocationManager and callback, so calls can overlap; both a non-zero
     * error code and a missing location resume with null, so the caller never sees the error code
     * or text.
     */
    suspend fun location(context: Context): AMapLocation? = suspendCoroutine {
        LocationManager(object : LocationManager.ILocationCallback {
            override fun locSuccess(location: AMapLocation) {
                it.resume(location)
            }

            override fun locFail(errorCode: Int, errorInfo: String) {
                it.resume(null)
            }

        }).location(context)
    }

    /**
     * Same as location, but the result may arrive only after a second reverse-geocoding lookup
     * when the fix has no city, so this can take longer.
     */
    suspend fun locationWithAddress(context: Context): AMapLocation? = suspendCoroutine {
        LocationManager(object : LocationManager.ILocationCallback {
            override fun locSuccess(location: AMapLocation) {
                it.resume(location)
            }

            override fun locFail(errorCode: Int, errorInfo: String) {
                it.resume(null)
            }

        }).locationWithAddress(context)
    }

    /**
     * The listener's value is passed through unchanged, so a null from the service becomes this
     * function's null result.
     */
    suspend fun locationOnce(): LocationInfo? = suspendCoroutine { continuation ->
        ApiManager.getImpl(LocationService::class.java)
            .locationManager.locateOnce(OldDriverManager.context, object : OnLocationResultListener {
                override fun onGetLocationResult(location: LocationInfo?) {
                    continuation.resume(location)
                }
            })
    }

    /**
     * The timeout is forwarded as is to locateOnce; its unit and effect are decided by the
     * location service.
     */
    suspend fun locationOnce(timeout: Int): LocationInfo? = suspendCoroutine { continuation ->
        ApiManager.getImpl(LocationService::class.java)
            .locationManager.locateOnce(OldDriverManager.context, object : OnLocationResultListener {
                override fun onGetLocationResult(location: LocationInfo?) {
                    continuation.resume(location)
                }
            }, timeout)
    }

    /**
     * The options are forwarded as is to locateOnce; which settings they control is decided by the
     * location service.
     */
    suspend fun locationOnce(options: LocationOptions): LocationInfo? = suspendCoroutine { continuation ->
        ApiManager.getImpl(LocationService::class.java)
            .locationManager.locateOnce(OldDriverManager.context, object : OnLocationResultListener {
                override fun onGetLocationResult(location: LocationInfo?) {
                    continuation.resume(location)
                }
            }, options)
    }

    /**
     * This does not suspend. It returns whatever the service holds as its last successful fix,
     * without starting a new request.
     */
    fun getLastSuccessLocation(): LocationInfo {
        return ApiManager.getImpl(LocationService::class.java).getLastSuccessLocation(OldDriverManager.context)
    }
}
