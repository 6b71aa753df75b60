/*
 * Draws a truck search path on an AMap map and removes it again. addToMap gives each step its own
 * polyline, coloured by texture type, and adds markers for step starts, through points and, if
 * asked, start and end. Every added line and marker is kept, so later transparency or visibility
 * changes and removeFromMap reach them. The file also declares the texture types and a result
 * wrapper that carries a route id.
 */
package com.mb.roamdriver.olddriver.core.navigation

import android.graphics.Color
import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.TruckPath
import com.amap.api.services.route.TruckRouteRestult

/**
 * Line look of a drawn route: NONE uses the drive colour, TOLL colours each step by whether it has tolls.
 */
enum class TextureType { NONE, TOLL }

/**
 * A truck route search result with the route it was made for.
 */
data class MyTruckRouteRestult(val routeId: Long, val truckRouteRestult: TruckRouteRestult?)

/**
 * Draws one truck path on the map, one polyline per step; with showStartEnd it also marks the start and end.
 * Settings made before addToMap apply to the lines it adds.
 */
class TruckRouteOverlay(
    private val map: AMap,
    private val path: TruckPath,
    private val start: LatLonPoint?,
    private val end: LatLonPoint?,
    private val throughPoints: List<LatLonPoint>?,
    private val showStartEnd: Boolean
) {
    /**
     * When true, addToMap puts a marker at the first point of each step that has points.
     */
    private var nodeIconVisible = true
    private var textureType = TextureType.NONE
    private var routeWidth = 18f
    private var driveColor = Color.parseColor("#4A7CF6")
    private var transparency = 1f
    private var visible = true
    /**
     * Everything addToMap added, kept for setTransparency, setVisibility and removeFromMap.
     */
    private val polylines = mutableListOf<Polyline>()
    private val markers = mutableListOf<Marker>()

    /**
     * Node icons, texture, width and drive colour are read only in addToMap, so changing them
     * later leaves drawn lines as they are.
     */
    fun setNodeIconVisibility(visible: Boolean) {
        nodeIconVisible = visible
    }

    fun setTextureType(type: TextureType) {
        textureType = type
    }

    fun setRouteWidth(width: Float) {
        routeWidth = width
    }

    fun setDriveColor(color: Int) {
        driveColor = color
    }

    /**
     * Unlike width or colour, this also changes lines already drawn. Markers are not touched.
     */
    fun setTransparency(value: Float) {
        transparency = value
        polylines.forEach { it.transparency = value }
    }

    /**
     * Applies at once to drawn lines and markers, and addToMap and addMarker use it for later
     * ones, so hiding before adding keeps new items hidden.
     */
    fun setVisibility(visible: Boolean) {
        this.visible = visible
        polylines.forEach { it.isVisible = visible }
        markers.forEach { it.isVisible = visible }
    }

    fun addToMap() {
        // A null steps list draws no lines, but through points and the start and end still get
        // markers.
        path.steps?.forEach { step ->
            val points = step.polyline.map { LatLng(it.latitude, it.longitude) }
            // Example: with TOLL, a step with tollDistance 1200 gets TOLL_COLOR and one with 0
            // gets FREE_COLOR. With NONE, every step gets driveColor.
            val color = when {
                textureType == TextureType.NONE -> driveColor
                step.tollDistance > 0 -> TOLL_COLOR
                else -> FREE_COLOR
            }
            polylines += map.addPolyline(
                PolylineOptions().addAll(points).width(routeWidth).color(color)
                    .transparency(transparency).visible(visible)
            )
            if (nodeIconVisible && points.isNotEmpty()) addMarker(points.first())
        }
        // Through points get markers whatever nodeIconVisible says.
        throughPoints?.forEach { addMarker(LatLng(it.latitude, it.longitude)) }
        if (showStartEnd) {
            start?.let { addMarker(LatLng(it.latitude, it.longitude)) }
            end?.let { addMarker(LatLng(it.latitude, it.longitude)) }
        }
    }

    /**
     * Clears the lists after removing, so a later addToMap draws afresh and nothing is removed
     * twice.
     */
    fun removeFromMap() {
        polylines.forEach { it.remove() }
        markers.forEach { it.remove() }
        polylines.clear()
        markers.clear()
    }

    private fun addMarker(position: LatLng) {
        markers += map.addMarker(MarkerOptions().position(position)).apply { isVisible = visible }
    }

    private companion object {
        val TOLL_COLOR = Color.parseColor("#FF7D05")
        val FREE_COLOR = Color.parseColor("#1FAA5A")
    }
}
