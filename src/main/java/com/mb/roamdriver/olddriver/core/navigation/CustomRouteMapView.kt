/*
 * Shows truck routes on an AMap map view. Each update call starts one asynchronous truck route
 * search per leg through setRoute, frames the camera on the start, end and waypoints with
 * setBound, and turns on the location dot. Results arrive in onTruckRouteSearched, which draws the
 * first returned path as a TruckRouteOverlay, picks its texture from the gray flag and the stored
 * endpoints, and may pass distance, strategy and toll distance to a callback. searchingCount links
 * the spinner from showLoading to those results, and clearSearchListener resets the shared state
 * before a fresh drawing. Icons and camera padding come from an optional IStyle, with bundled
 * drawables and 100 as fallbacks.
 */
package com.mb.roamdriver.olddriver.core.navigation

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.TruckRouteRestult
import com.mb.roamdriver.olddriver.R
import com.mb.roamdriver.olddriver.core.ext.hide
import com.mb.roamdriver.olddriver.core.ext.show
import com.mb.roamdriver.olddriver.core.navigation.bean.TruckInfo
import com.mb.roamdriver.olddriver.core.utils.ScreenUtil
import com.mb.roamdriver.olddriver.core.utils.ToastUtil

/**
 * The view is its own truck search listener, so every RouteSearch it creates reports into this
 * instance. Results from different legs are told apart only through the flags and the stored start
 * and end points.
 */
class CustomRouteMapView: MapView, RouteSearch.OnTruckRouteSearchListener {

    /**
     * Set by every constructor through init, so the later non-null assertions on it hold once the
     * view is built.
     */
    private var mContext: Context? = null
    /**
     * Holds only the most recent search. Earlier ones are reachable only through mRouteSearchList.
     */
    private var mRouteSearch: RouteSearch? = null
    private val mRouteSearchList = mutableListOf<RouteSearch>()
    /**
     * Counts searches started but not yet answered. It rises in setRoute, falls in
     * onTruckRouteSearched and is set back to 0 by clearSearchListener.
     */
    private var searchingCount = 0
    private var progressBar: ProgressBar? = null
    /**
     * Receives the first path's distance, strategy and toll distance. Only updateSelect sets it,
     * and clearSearchListener drops it.
     */
    private var successCallBack: ((Float, String, Float) -> Unit)? = null
    /**
     * Written only by updateSelect and read only by the gray check in onTruckRouteSearched. No
     * method clears these two points.
     */
    private var startLocation: LatLonPoint? = null
    private var endLocation: LatLonPoint? = null
    private var isGrayRoute = false
    private var isMultiRoute = false
    /**
     * Stays null until a style overload runs. The string overload without a style keeps whatever
     * style an earlier call stored.
     */
    private var style: IStyle? = null


    constructor(context: Context): super(context) {
        init(context)
    }

    constructor(context: Context, attributeSet: AttributeSet): super(context, attributeSet) {
        init(context)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int): super(context,attributeSet, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        mContext = context
        map.uiSettings.apply {
            isZoomControlsEnabled = false
        }
        map.uiSettings.setLogoBottomMargin(-100)
    }

    /**
     * 获取路线
     * @param startLocation 起点
     * @param endLocation 终点
     * @param passedByPoints 途经点集合
     * @param truckMode 货车算路方式
     * @param truckInfo 货车限制信息，null代表不考虑货车限制算路
     */
    fun update(startLocation: String, endLocation: String, passedByPoints: String?, truckMode: Int, truckInfo: TruckInfo?) {
        // Clearing the map and detaching older searches first stops a late result from a previous
        // call from drawing over this route.
        map.clear()
        clearSearchListener()
        // The same strings are parsed twice: into LatLonPoint for the search and into LatLng for
        // the camera bounds. No update overload draws start or end markers.
        val startLatLng = AMapUtil.convertToLatLonPoint(startLocation)
        val endLatLng = AMapUtil.convertToLatLonPoint(endLocation)
        setRoute(startLatLng, endLatLng, AMapUtil.convertToLatLonPointList(passedByPoints), truckMode, truckInfo)
        val startPos = AMapUtil.convertToLatLng(startLocation)
        val endPos = AMapUtil.convertToLatLng(endLocation)
        setBound(startPos, endPos, AMapUtil.convertToLatLngList(passedByPoints))
        drawLocationPoint()
    }

    /**
     * 获取路线
     * @param startLocation 起点
     * @param endLocation 终点
     * @param passedByPoints 途经点集合
     * @param truckMode 货车算路方式
     * @param truckInfo 货车限制信息，null代表不考虑货车限制算路
     */
    fun update(style: IStyle, startLocation: String, endLocation: String, passedByPoints: String?, truckMode: Int, truckInfo: TruckInfo?) {
        // Same steps as the string overload above, except the style is stored first so setBound
        // and drawLocationPoint can read its padding and icon.
        this.style = style
        map.clear()
        clearSearchListener()
        val startLatLng = AMapUtil.convertToLatLonPoint(startLocation)
        val endLatLng = AMapUtil.convertToLatLonPoint(endLocation)
        setRoute(startLatLng, endLatLng, AMapUtil.convertToLatLonPointList(passedByPoints), truckMode, truckInfo)
        val startPos = AMapUtil.convertToLatLng(startLocation)
        val endPos = AMapUtil.convertToLatLng(endLocation)
        setBound(startPos, endPos, AMapUtil.convertToLatLngList(passedByPoints))
        drawLocationPoint()
    }

    /**
     * 获取路线
     * @param startLocation 起点
     * @param endLocation 终点
     * @param passedByPoints 途经点集合
     * @param truckMode 货车算路方式
     * @param truckInfo 货车限制信息，null代表不考虑货车限制算路
     */
    fun update(style: IStyle, startLocation: LatLonPoint, endLocation: LatLonPoint, passedByPoints: List<LatLonPoint>?, truckMode: Int, truckInfo: TruckInfo?) {
        // Takes points that are already parsed, so only the camera needs LatLng copies.
        this.style = style
        map.clear()
        clearSearchListener()
        setRoute(startLocation, endLocation, passedByPoints, truckMode, truckInfo)
        val startPos = AMapUtil.convertToLatLng(startLocation)
        val endPos = AMapUtil.convertToLatLng(endLocation)
        setBound(startPos, endPos, AMapUtil.convertToLatLngList(passedByPoints))
        drawLocationPoint()
    }
    
    /**
    *  更新多个路线
    */
    fun updateMulti(style: IStyle, routes: List<Route>) {
        // An empty list returns before anything is cleared, so the previous drawing stays on
        // screen.
        if(routes.isEmpty()) return
        map.clear()
        clearSearchListener()
        // Set after clearSearchListener because that call resets it. isGrayRoute stays false and
        // successCallBack stays null, so each leg gets the toll texture and no callback fires.
        isMultiRoute = true
        this.style = style
        val startLocation = routes.first().startLocation
        val endLocation = routes.last().endLocation
        val latList = mutableListOf<LatLng>()
        routes.forEach {
            val startLatLng = AMapUtil.convertToLatLonPoint(it.startLocation)
            val endLatLng = AMapUtil.convertToLatLonPoint(it.endLocation)
            // Each leg makes its own RouteSearch. mRouteSearchList keeps them all, so
            // clearSearchListener detaches every one.
            setRoute(startLatLng, endLatLng, AMapUtil.convertToLatLonPointList(it.passedByPoints), it.truckMode, it.truckInfo)
            
            AMapUtil.convertToLatLngList(it.passedByPoints)?.let { it1 -> latList.addAll(it1) }
        }
        // The bounds hold the first leg's start, the last leg's end and all waypoints, but not the
        // joints between legs. For legs A→B and B→C with no waypoints, the camera frames only A
        // and C.
        val startPos = AMapUtil.convertToLatLng(startLocation)
        val endPos = AMapUtil.convertToLatLng(endLocation)
        setBound(startPos, endPos, latList)
        drawLocationPoint()
        drawStartMarker(AMapUtil.convertToLatLng(startLocation))
        drawEndMarker(AMapUtil.convertToLatLng(endLocation))
    }

    /**
     * 绘制选中的路线，算路成功后通过callback回调距离、策略和收费距离
     * @param style 路线风格
     * @param truckMode 货车算路方式
     */
    fun updateSelect(style: IStyle, startLocation: LatLonPoint, endLocation: LatLonPoint, passedByPoints: List<LatLonPoint>?, truckMode: Int, truckInfo: TruckInfo?, callback: (Float, String, Float) -> Unit) {
        // Nothing is cleared here, so this route is drawn on top of the current drawing and the
        // flags stay as they were. After updateMultiGray with three routes, for example,
        // isGrayRoute is still true and searchingCount goes from whatever is pending up by one.
        this.style = style
        this.startLocation = startLocation
        this.endLocation = endLocation
        successCallBack = callback
        // The result whose start and target equal the points stored above gets the toll texture
        // and fires the callback.
        setRoute(startLocation, endLocation, passedByPoints, truckMode, truckInfo)
        val startPos = AMapUtil.convertToLatLng(startLocation)
        val endPos = AMapUtil.convertToLatLng(endLocation)
        setBound(startPos, endPos, AMapUtil.convertToLatLngList(passedByPoints))
        drawLocationPoint()
        drawStartMarker(AMapUtil.convertToLatLng(startLocation))
        drawEndMarker(AMapUtil.convertToLatLng(endLocation))
    }
    
    /**
     * 以灰色绘制多条路线
     * @param routes 路线集合
     */
    fun updateMultiGray(routes: List<Route>) {
        // As in updateMulti, an empty list leaves the earlier drawing untouched.
        if(routes.isEmpty()) return
        map.clear()
        clearSearchListener()
        // clearSearchListener resets both flags, so they hold until the next update call.
        isGrayRoute = true
        isMultiRoute = true
        // No bounds, markers or location dot are set here, so the camera stays where it was.
        routes.forEach {
            val startLatLng = AMapUtil.convertToLatLonPoint(it.startLocation)
            val endLatLng = AMapUtil.convertToLatLonPoint(it.endLocation)
            setRoute(startLatLng, endLatLng, AMapUtil.convertToLatLonPointList(it.passedByPoints), it.truckMode, it.truckInfo)
        }
    }

    /**
     * The spinner is shown once per leg. The last leg's result callback hides it.
     */
    private fun setRoute(startLatLng: LatLonPoint?, endLatLng: LatLonPoint?, passedByPoints: List<LatLonPoint>?, truckMode: Int, truckInfo: TruckInfo?) {
        // showLoading posts its work, so the spinner appears on a later pass of the UI thread, not
        // during this call.
        showLoading()
        searchingCount++
        val fromAndTo = RouteSearch.FromAndTo(startLatLng, endLatLng)
        // 无货车信息时货车大小默认为2
        val query =
            RouteSearch.TruckRouteQuery(fromAndTo, truckMode, passedByPoints, truckInfo?.size ?: 2)
        // Axis, height, width, load and weight limits are set only when truck info is given.
        if (truckInfo != null) {
            query.setTruckAxis(truckInfo.axis)
            query.setTruckHeight(truckInfo.height)
            query.setTruckWidth(truckInfo.width)
            query.setTruckLoad(truckInfo.load)
            query.setTruckWeight(truckInfo.weight)
        }
        // A new RouteSearch is made for each leg, so several searches can be running at once.
        mRouteSearch = RouteSearch(mContext)
        mRouteSearch!!.setOnTruckRouteSearchListener(this)
        mRouteSearchList.add(mRouteSearch!!)
        // The result arrives later through onTruckRouteSearched, which this view registered on the
        // line above.
        mRouteSearch!!.calculateTruckRouteAsyn(query)
    }

    /**
     * Detaches every search still running and drops the gray, multi and selection state of the
     * previous drawing.
     */
    private fun clearSearchListener() {
        // Both listeners are nulled, so a search still running delivers its result nowhere.
        mRouteSearchList.forEach {
            it.setOnRoutePlanSearchListener(null)
            it.setOnTruckRouteSearchListener(null)
        }
        mRouteSearchList.clear()
        // The count is zeroed without hiding the spinner. It is hidden by the next result that
        // brings the count to zero or below.
        searchingCount = 0
        isGrayRoute = false
        isMultiRoute = false
        successCallBack = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching the searches here keeps results from reaching a view that has left the window.
        clearSearchListener()
        mRouteSearch = null
    }

    private fun setBound(startLatLng: LatLng, endLatLng: LatLng, passedByPoints: List<LatLng>?) {
        val builder = LatLngBounds.builder()
        builder.include(startLatLng)
        builder.include(endLatLng)
        passedByPoints?.forEach {
            builder.include(it)
        }
        val bounds = builder.build()
        // With no style, each side gets a padding of 100.
        val left = this.style?.paddingLeft() ?: 100
        val right = this.style?.paddingRight() ?: 100
        val top = this.style?.paddingTop() ?: 100
        val bottom = this.style?.paddingBottom() ?: 100
        // The padding order left, right, top, bottom matches the order of the IStyle padding
        // methods.
        val update = CameraUpdateFactory.newLatLngBoundsRect(bounds, left, right, top, bottom);
        map.animateCamera(update)
    }

    private fun drawLocationPoint() {
        val locationStyle = MyLocationStyle().apply {
            // A null style or a null bitmap from the style both fall back to the bundled location
            // drawable.
            val bitmap = this@CustomRouteMapView.style?.locationPointBitmap() ?: BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                mContext!!.resources,
                R.drawable.core_amap_location
            ))
            myLocationIcon(bitmap)
            // Location updates are requested every 2000 ms.
            interval(2000L)
            myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
            // 设置圆形的填充颜色
            radiusFillColor(Color.parseColor("#00000000"))
            // 设置圆形的边框粗细
            strokeWidth(0f)
        }
        map.setMyLocationStyle(locationStyle)
        // Enabled on every drawing call, so the location dot reappears after each map.clear().
        map.setMyLocationEnabled(true)
    }

    /**
     * Uses the style's start bitmap if it returns one, else the bundled start drawable;
     * drawEndMarker works the same way.
     */
    private fun drawStartMarker(startLatLng: LatLng) {
        val options = MarkerOptions()
        options.position(startLatLng)
        val bitmap = style?.startMarkerBitmap() ?: BitmapDescriptorFactory
            .fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.core_amap_start))
        options.icon(bitmap)
        map.addMarker(options)
    }

    private fun drawEndMarker(endLatLng: LatLng) {
        val options = MarkerOptions()
        options.position(endLatLng)
        val bitmap = style?.endMarkerBitmap() ?: BitmapDescriptorFactory
            .fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.core_amap_end))
        options.icon(bitmap)
        map.addMarker(options)
    }

    /**
     * Runs once per finished search. Every outcome, success or not, decrements searchingCount at
     * the end.
     */
    override fun onTruckRouteSearched(truckRouteRestult: TruckRouteRestult?, errorCode: Int) {
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            mapFragmentDelegate.setContext(mContext)
            if (truckRouteRestult != null && truckRouteRestult.paths != null) {
                if (truckRouteRestult.paths.size > 0) {
                    // Only the first path is drawn, even when the search returns several.
                    val path = truckRouteRestult.paths[0]
                    val startPos = truckRouteRestult.startPos
                    val targetPos = truckRouteRestult.targetPos
                    // The last argument is true only while isMultiRoute is false, that is, for
                    // single-route drawings.
                    val truckRouteOverlay = TruckRouteOverlay(
                        map, path,
                        startPos,
                        targetPos,null, !isMultiRoute
                    )
                    truckRouteOverlay.setNodeIconVisibility(false)
                    // Gray texture is used for a gray-mode result whose start or target differs
                    // from the points stored by updateSelect. Any other result gets the toll
                    // texture and fires successCallBack.
                    if (isGrayRoute && (truckRouteRestult.startPos != startLocation || truckRouteRestult.targetPos != endLocation)) {
                        truckRouteOverlay.setTextureType(TextureType.NONE)
                    } else {
                        truckRouteOverlay.setTextureType(TextureType.TOLL)
                        successCallBack?.invoke(path.distance,path.strategy,path.tollDistance)
                    }
                    // The overlay is removed, restyled to a width of 30 and the gray drive color,
                    // then added back, so those settings apply to what ends up on the map.
                    truckRouteOverlay.removeFromMap()
                    truckRouteOverlay.setRouteWidth(30f)
                    truckRouteOverlay.setDriveColor(Color.parseColor("#A0A0A0"))
                    truckRouteOverlay.addToMap()
                } else {
                    // An empty path list, a null result and an error code all show the same
                    // no-result toast and draw nothing.
                    val infoContent = mContext!!.getString(R.string.olddriver_navigation_no_result)
                    ToastUtil.toast(infoContent)
                }
            } else {
                val infoContent = mContext!!.getString(R.string.olddriver_navigation_no_result)
                ToastUtil.toast(infoContent)
            }
        } else {
            val infoContent = mContext!!.getString(R.string.olddriver_navigation_no_result)
            ToastUtil.toast(infoContent)
        }
        // The spinner is hidden once the last leg in flight has returned.
        if (--searchingCount <= 0) hideLoading()
    }

    /**
     * The ProgressBar is made once, 50 dp square and centered, then added as a child of this view.
     * Later calls only show it again.
     */
    fun showLoading() {
        post {
            if (progressBar == null) {
                val width = ScreenUtil.dp2px(context, 50)
                val height = ScreenUtil.dp2px(context, 50)
                progressBar = ProgressBar(context)
                val layoutParams = FrameLayout.LayoutParams(width, height)
                layoutParams.gravity = Gravity.CENTER
                progressBar?.layoutParams = layoutParams
                this.addView(progressBar)
            }
            progressBar?.show()
        }
    }

    fun hideLoading() {
        // Not posted, unlike showLoading, so it acts on the bar only if a posted showLoading has
        // already created it.
        progressBar?.hide()
    }

    /**
     * A null bitmap from any icon method makes the view use its bundled drawable. The padding
     * methods feed setBound.
     */
    interface IStyle {
        fun locationPointBitmap(): BitmapDescriptor?
        fun startMarkerBitmap(): BitmapDescriptor?
        fun endMarkerBitmap(): BitmapDescriptor?
        fun paddingLeft(): Int
        fun paddingRight(): Int
        fun paddingTop(): Int
        fun paddingBottom(): Int
    }
}
