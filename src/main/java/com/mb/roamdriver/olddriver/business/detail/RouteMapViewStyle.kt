/*
 * Supplies the map padding and marker images that CustomRouteMapView reads through its IStyle
 * interface.
 */
package com.mb.roamdriver.olddriver.business.detail

import android.content.Context
import com.amap.api.maps.model.BitmapDescriptor
import com.mb.roamdriver.olddriver.core.navigation.CustomRouteMapView
import com.mb.roamdriver.olddriver.core.utils.ScreenUtil

class RouteMapViewStyle(private val context: Context) : CustomRouteMapView.IStyle {
    override fun paddingLeft() = ScreenUtil.dp2px(context, 50)

    override fun paddingRight() = ScreenUtil.dp2px(context, 50)

    override fun paddingTop() = ScreenUtil.dp2px(context, 50)

    /**
     * The bottom padding is 300dp, against 50dp on the other three sides. This keeps the drawn
     * route above the lower part of the screen.
     */
    override fun paddingBottom() = ScreenUtil.dp2px(context, 300)

    /**
     * All three marker methods return null, which the IStyle signatures allow.
     */
    override fun startMarkerBitmap(): BitmapDescriptor? {
        return null
    }

    override fun endMarkerBitmap(): BitmapDescriptor? {
        return null
    }

    override fun locationPointBitmap(): BitmapDescriptor? {
        return null
    }
}
