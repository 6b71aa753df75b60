/*
 * Plots several truck routes on one map. For each route leg it starts an async truck-route search
 * on the IO dispatcher, and a main-scope render job then awaits every search, keeps the first path
 * per route id and posts drawing to a background HandlerThread. Each path gets two overlays: an
 * opaque one shown only for the selected route id, kept in a lock-guarded map so switchRoute can
 * toggle it, and a half-transparent one that is always visible. updateMulti clears earlier work,
 * starts the searches, fits the camera and adds markers. onDestroy stops the render thread and
 * cancels the coroutine scope.
 */
package com.mb.roamdriver.olddriver.core.navigation

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Handler
import android.os.HandlerThread
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.TruckPath
import com.amap.api.services.route.TruckRouteRestult
import com.mb.roamdriver.olddriver.R
import com.mb.roamdriver.olddriver.core.ext.hide
import com.mb.roamdriver.olddriver.core.ext.show
import com.mb.roamdriver.olddriver.core.navigation.bean.Route
import com.mb.roamdriver.olddriver.core.navigation.bean.TruckInfo
import com.mb.roamdriver.olddriver.core.utils.ScreenUtil
import com.mb.roamdriver.olddriver.core.utils.TimeUtil
import com.mb.roamdriver.olddriver.core.utils.ToastUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MultiRouteMapView(context: Context, attrs: AttributeSet?) : MapView(context, attrs), CoroutineScope by MainScope() {
    private var style: CustomRouteMapView.IStyle? = null
    private var progressBar: ProgressBar? = null
    /**
     * Deferred searches in the order setRoute added them. renderRoute awaits exactly this list,
     * and clearSearchListener cancels and empties it.
     */
    internal var routeCalculateJobs: MutableList<Deferred<MyTruckRouteRestult>> = mutableListOf()
    /**
     * Route id whose opaque overlays are visible; null hides all of them.
     */
    internal var curRouteId: Long? = null
    /**
     * Created lazily by renderRoute and reused across updates; drawPath runs on its thread.
     */
    internal var renderHandler: Handler? = null
    private var renderJob: Job? = null
    /**
     * Paths per route id, appended on the main thread by renderRoute. If several legs share a
     * route id, that id collects several paths, and getRouteTotalDistance adds them up.
     */
    internal val truckPathMap = mutableMapOf<Long, MutableList<TruckPath>>()
    /**
     * Opaque overlays per route id. The render thread writes to this map and the main thread reads
     * it, so every access holds its lock.
     */
    private val truckSelectedRouteOverlayMap = mutableMapOf<Long, MutableList<TruckRouteOverlay>?>()

    init {
        map.uiSettings.isZoomControlsEnabled = false
        map.uiSettings.setLogoBottomMargin(-100)
    }

    /**
     * 更新多条路线
     * @param routesList List<List<Route>>
     */
    fun updateMulti(style: CustomRouteMapView.IStyle?, routesList: List<List<Route>>, curRouteId: Long) {
        // An empty list returns early and leaves the previous routes, jobs and markers in place.
        if (routesList.isEmpty()) {
            return
        }
        // Earlier searches are cancelled before new ones are added, so routeCalculateJobs holds
        // only this update's searches when renderRoute awaits it.
        this.map.clear()
        this.clearSearchListener()
        this.curRouteId = curRouteId
        this.style = style

        // The start comes from the first leg of the first list and the end from that list's last
        // leg. Other lists add only to the camera bounds.
        val startLocation = routesList.first().first().startLocation
        val endLocation = routesList.first().last().endLocation

        val boundPoints = mutableListOf<LatLng>()
        routesList.forEach {
            it.forEach {
                val routeId = it.routeId
                val startPoint = AMapUtil.convertToLatLonPoint(it.startLocation)
                val endPoint = AMapUtil.convertToLatLonPoint(it.endLocation)
                val passPoints = AMapUtil.convertToLatLonPointList(it.passedByPoints)
                val truckMode = it.truckMode
                val truckInfo = it.truckInfo
                // Starts the search for this leg right away, so all legs search concurrently while
                // the bound points are collected.
                setRoute(routeId, startPoint, endPoint, passPoints, truckMode, truckInfo)

                AMapUtil.convertToLatLngList(it.passedByPoints)?.let { points ->
                    boundPoints.addAll(points)
                }
                boundPoints.add(AMapUtil.convertToLatLng(it.startLocation))
                boundPoints.add(AMapUtil.convertToLatLng(it.endLocation))
            }
        }

        // Must follow the loop, because it awaits whatever searches are in routeCalculateJobs at
        // this moment.
        renderRoute()

        // The bounds take in every leg's start, end and pass points, so every route fits on
        // screen, not only the first list.
        setBound(AMapUtil.convertToLatLng(startLocation), AMapUtil.convertToLatLng(endLocation), boundPoints)

        drawLocationPoint()
        drawStartMarker(AMapUtil.convertToLatLng(startLocation))
        drawEndMarker(AMapUtil.convertToLatLng(endLocation))
    }

    fun switchRoute(routeId: Long) {
        this.curRouteId = routeId

        // The render thread adds to this map in drawPath, so it is read under the same lock.
        synchronized(truckSelectedRouteOverlayMap) {
            truckSelectedRouteOverlayMap.keys.forEach { key ->
                truckSelectedRouteOverlayMap[key]?.forEach {
                    // Shows the overlays only for the key equal to the selected id. For example,
                    // with curRouteId 7, key 7 is shown and keys 3 and 9 are hidden.
                    it?.setVisibility(curRouteId != null && curRouteId == key)
                }
            }
        }
    }

    /**
     * 计算路程总长度
     * @param routeId Long
     * @return Float
     */
    fun getRouteTotalDistance(routeId: Long): Float {
        // Adds the distance of every stored path for the id. An id with no result, or one whose
        // render has not finished, gives 0f. Two paths of 1200 and 800 give 2000.
        return truckPathMap[routeId]?.map { it.distance }?.sum() ?: 0f
    }


    /**
     * 检索成功后渲染多条路线
     */
    private fun renderRoute() {
        if (renderHandler == null) {
            val thread = HandlerThread("renderRoute")
            thread.start()
            renderHandler = Handler(thread.looper)
        }
        renderHandler?.removeMessages(0)

        // Runs on the main scope, so the awaits below suspend without blocking the UI thread.
        renderJob = launch {
            val startTime = System.currentTimeMillis()
            showLoading()
            // Results keep the order the jobs were added in, and this line waits for the slowest
            // search.
            val truckRouteRestults = routeCalculateJobs.map { it.await() }

            //画线
            truckRouteRestults.forEach {
                val result = it.truckRouteRestult
                // Only the first path of a result is stored and drawn. A null result, which is
                // what a failed search returns, or an empty path list shows the no-result toast,
                // once for each such leg.
                if (result != null && result.paths != null && result.paths.size > 0) {
                    val path = result.paths[0]
                    if (truckPathMap[it.routeId] == null) {
                        truckPathMap[it.routeId] = mutableListOf()
                    }
                    truckPathMap[it.routeId]?.add(path)

                    // curRouteId is read when the runnable runs on the render thread, so a
                    // switchRoute made before then already decides the new overlay's visibility.
                    renderHandler?.post {
                        drawPath(it.routeId, path, result.startPos, result.targetPos, curRouteId != null && it.routeId == curRouteId)
                    }
                } else {
                    ToastUtil.toast(context.getString(R.string.olddriver_navigation_no_result))
                }
            }

            // Runs once every result is handled, even though posted draws may still be pending on
            // the render thread.
            hideLoading()
            println("MultiRouteMapView updateMulti cost time = ${System.currentTimeMillis() - startTime}")
        }
    }

    private fun setRoute(routeId: Long, startLatLng: LatLonPoint?, endLatLng: LatLonPoint?, passedByPoints: List<LatLonPoint>?, truckMode: Int, truckInfo: TruckInfo?) {
        // Started in the main scope, while calculateTruckRoute moves the blocking search to IO.
        val job = async {
            println("MultiRouteMapView routeId = $routeId  startTime = ${TimeUtil.getCurrentTime()}")
            val truckRouteRestult = calculateTruckRoute(startLatLng, endLatLng, passedByPoints, truckMode, truckInfo)
            println("MultiRouteMapView outeId = $routeId  endTime = ${TimeUtil.getCurrentTime()}")
            // Pairs the result with its route id so renderRoute can key paths and overlays by it.
            MyTruckRouteRestult(routeId, truckRouteRestult)
        }
        routeCalculateJobs.add(job)
    }

    internal suspend fun calculateTruckRoute(startLatLng: LatLonPoint?, endLatLng: LatLonPoint?, passedByPoints: List<LatLonPoint>?, truckMode: Int, truckInfo: TruckInfo?): TruckRouteRestult? {
        // The SDK search blocks, so it runs on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            val fromAndTo = RouteSearch.FromAndTo(startLatLng, endLatLng)
            // With no truckInfo, the size argument falls back to 2 and the axis, height, width,
            // load and weight fields stay unset.
            val driveQuery = RouteSearch.TruckRouteQuery(fromAndTo, truckMode, passedByPoints, truckInfo?.size ?: 2)
            if (truckInfo != null) {
                driveQuery.truckAxis = truckInfo.axis
                driveQuery.truckHeight = truckInfo.height
                driveQuery.truckWidth = truckInfo.width
                driveQuery.truckLoad = truckInfo.load
                driveQuery.truckWeight = truckInfo.weight
            }
            try {
                // Any exception is printed and turns into null, which renderRoute reports as no
                // result.
                return@withContext RouteSearch(context).calculateTruckRoute(driveQuery)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return@withContext null
        }
    }

    /**
     * 绘制路线
     * @param routeId Long
     * @param drivePath TruckPath
     * @param start LatLonPoint
     * @param end LatLonPoint
     * @param isSelected Boolean
     */
    internal fun drawPath(routeId: Long, drivePath: TruckPath, start: LatLonPoint?, end: LatLonPoint?, isSelected: Boolean) {
        println("drawPath : routeId = $routeId   isSelected = $isSelected")
        // The opaque overlay is the one switchRoute toggles, so it is recorded by route id.
        var routeOverlay = TruckRouteOverlay(map, drivePath, start, end, null, false).apply {
            setNodeIconVisibility(false)
            setTextureType(TextureType.TOLL)
            removeFromMap()
            setRouteWidth(30f)
            setTransparency(1f)
            addToMap()
            setVisibility(isSelected)
        }

        // Runs on the render thread while switchRoute and updateMulti use the map on the main
        // thread, so every use of the map holds its lock.
        synchronized(truckSelectedRouteOverlayMap) {
            if (truckSelectedRouteOverlayMap[routeId] == null) {
                truckSelectedRouteOverlayMap[routeId] = mutableListOf()
            }
            truckSelectedRouteOverlayMap[routeId]?.add(routeOverlay)
        }

        // The half-transparent overlay is not recorded, so it stays visible until map.clear() in
        // the next updateMulti.
        routeOverlay = TruckRouteOverlay(map, drivePath, start, end, null, false).apply {
            setNodeIconVisibility(false)
            setTextureType(TextureType.TOLL)
            removeFromMap()
            setRouteWidth(30f)
            setTransparency(0.5f)
            addToMap()
            setVisibility(true)
        }
    }

    private fun setBound(startLatLng: LatLng, endLatLng: LatLng, passedByPoints: List<LatLng>?) {
        val boundsBuilder = LatLngBounds.builder()
        boundsBuilder.include(startLatLng)
        boundsBuilder.include(endLatLng)
        passedByPoints?.forEach { point ->
            boundsBuilder.include(point)
        }

        val bounds = boundsBuilder.build()
        // Each side uses the style's padding, or 100 when no style is set.
        val update = CameraUpdateFactory.newLatLngBoundsRect(bounds,
                style?.paddingLeft() ?: 100,
                style?.paddingRight() ?: 100,
                style?.paddingTop() ?: 100,
                style?.paddingBottom() ?: 100)
        map.animateCamera(update)
    }

    private fun drawLocationPoint() {
        val locationStyle = MyLocationStyle()

        // Uses the style's icon if there is one, otherwise the bundled location drawable; the
        // start and end markers follow the same fallback.
        val locationBitmap = style?.locationPointBitmap()
                ?: BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.resources, R.drawable.core_amap_location))
        locationStyle.myLocationIcon(locationBitmap)
        // Refreshes the location every 2000 ms.
        locationStyle.interval(2000)
        locationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER)
        // A transparent fill and a zero-width stroke hide the accuracy circle.
        locationStyle.radiusFillColor(Color.parseColor("#00000000"))  //透明
        locationStyle.strokeWidth(0f)  //透明
        map.setMyLocationStyle(locationStyle)
        map.isMyLocationEnabled = true
    }

    private fun drawStartMarker(startLatLng: LatLng) {
        val options = MarkerOptions()
        options.position(startLatLng)
        val bitmapDescriptor = style?.startMarkerBitmap()
                ?: BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.resources, R.drawable.core_amap_start))
        options.icon(bitmapDescriptor)
        map.addMarker(options)
    }

    private fun drawEndMarker(endLatLng: LatLng) {
        val options = MarkerOptions()
        options.position(endLatLng)
        val bitmapDescriptor = style?.endMarkerBitmap()
                ?: BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.resources, R.drawable.core_amap_end))
        options.icon(bitmapDescriptor)
        map.addMarker(options)
    }

    private fun clearSearchListener() {
        // The earlier render is cancelled too, so it neither waits on the cancelled searches nor
        // draws this update's routes a second time.
        renderJob?.cancel()
        routeCalculateJobs.forEach {
            it.cancel()
        }
        routeCalculateJobs.clear()
        // Locked because the render thread may still be adding overlays.
        synchronized(truckSelectedRouteOverlayMap) {
            truckSelectedRouteOverlayMap.clear()
        }
        truckPathMap.clear()
    }

    /**
     * Stops the render thread and the route searches with the map.
     */
    override fun onDestroy() {
        super.onDestroy()
        // quitSafely lets messages already due run before the thread stops, and cancel() ends the
        // render job and every pending search in MainScope.
        renderHandler?.looper?.quitSafely()
        cancel()
    }

    internal fun showLoading() {
        // Posted so the view work runs on the UI thread. The 50dp centred bar is created once and
        // reused.
        post {
            if (progressBar == null) {
                val width = ScreenUtil.dp2px(getContext(), 50)
                val height = ScreenUtil.dp2px(getContext(), 50)
                progressBar = ProgressBar(context)
                val layoutParams = FrameLayout.LayoutParams(width, height)
                layoutParams.gravity = Gravity.CENTER
                progressBar?.layoutParams = layoutParams
                addView(progressBar)
            }
            progressBar?.show()
        }
    }

    internal fun hideLoading() {
        // Called from the main-scope render job, so it already runs on the UI thread.
        progressBar?.hide()
    }
}
