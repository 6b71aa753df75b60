/*
 * Shows one route segment of an order on a map and lets the driver step to the previous or next
 * segment, switch between a navigation panel and a route description panel, and start navigation.
 * Every input arrives in the launching intent's extras, which jumpToSelf writes and the private
 * getters read back. initData, initListener and getTrackValues read those values, and the route id
 * decides which of two presenter paths is used. The view contract methods keep no state of their
 * own: each looks up its widgets by id on every call and sets text or visibility. The map view
 * gets the activity's lifecycle calls and saved state forwarded to it.
 */
package com.mb.roamdriver.olddriver.business.detail

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.amap.api.services.core.LatLonPoint
import com.mb.roamdriver.olddriver.R
import com.mb.roamdriver.olddriver.business.newlist.bean.LocationInfo
import com.mb.roamdriver.olddriver.core.base.BaseActivity
import com.mb.roamdriver.olddriver.core.base.IModule
import com.mb.roamdriver.olddriver.core.navigation.CustomRouteMapView
import com.mb.roamdriver.olddriver.core.navigation.Route
import com.mb.roamdriver.olddriver.core.navigation.bean.TruckInfo
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog

class RouteDetailActivity : BaseActivity<RouteDetailContract.IRouteDetailPresenter>(),
    RouteDetailContract.IRouteDetailView {

    override fun createPresenter(): RouteDetailContract.IRouteDetailPresenter {
        return RouteDetailPresenter()
    }

    override fun createModule(): IModule {
        return RouteDetailModule()
    }

    override fun getLayoutResId(): Int {
        return R.layout.olddriver_activity_route_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The map view is handed the saved state here and writes into the outgoing bundle in
        // onSaveInstanceState, so its own state can be restored on re-creation.
        val mapView = findViewById<CustomRouteMapView>(R.id.map_view)
        mapView.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        val mapView = findViewById<CustomRouteMapView>(R.id.map_view)
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        val mapView = findViewById<CustomRouteMapView>(R.id.map_view)
        mapView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The map is torn down after the base class has run its own destroy work.
        val mapView = findViewById<CustomRouteMapView>(R.id.map_view)
        mapView.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val mapView = findViewById<CustomRouteMapView>(R.id.map_view)
        mapView.onSaveInstanceState(outState)
    }

    override fun initViews() {
    }

    /**
     * getRouteId returns 0 both when the extra is missing and when it was stored as 0, so either
     * case takes the first branch.
     */
    override fun initData(savedInstanceState: Bundle?) {
        // Without a route id the segment is looked up by order and start/end ids
        if(getRouteId() == 0L) {
            mPresenter.querySegmentRouteDetail(getIndex(), getOrderId(), getRouteStartId(), getRouteEndId())
        } else {
            mPresenter.querySegmentRouteDetailV2(getIndex(), getRouteId(), getLocationInfo())
        }
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.img_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })

        findViewById<LinearLayout>(R.id.layout_nav_pre).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                mPresenter.doPreNav()
            }
        })

        findViewById<LinearLayout>(R.id.layout_nav_next).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                mPresenter.doNextNav()
            }
        })

        findViewById<TextView>(R.id.tv_route_switch_model).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                mPresenter.switchModel()
            }
        })

        // Uses the same route id test as initData, so navigation starts from the same identifiers
        // that were used to load the detail.
        findViewById<Button>(R.id.btn_start_nav).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                if(getRouteId() == 0L) {
                    mPresenter.startNav(getOrderId(), getRouteStartId(), getRouteEndId())
                } else {
                    mPresenter.startNav(getRouteId(), getLocationInfo())
                }
            }
        })
    }


    override fun showRouteDetailCard() {
        val view = findViewById<View>(R.id.layout_route_detail)
        view.visibility = VISIBLE
    }

    /**
     * Every call builds a new RouteMapViewStyle for this activity and passes all points, truck
     * settings and the result callback straight to the map view; waypoints may be null.
     */
    override fun setRoute(
        startLatLng: LatLonPoint, wayPointLatLng: List<LatLonPoint>?, endLatLng: LatLonPoint,
        truckMode: Int, truckInfo: TruckInfo,
        successCallBack: (Float, String, Float) -> Unit
    ) {
        val mapView = findViewById<CustomRouteMapView>(R.id.map_view)
        mapView.updateSelect(RouteMapViewStyle(this), startLatLng, endLatLng, wayPointLatLng, truckMode, truckInfo, successCallBack)
    }

    /**
     * Hands the whole list to the map view's multi-gray update in one call.
     */
    override fun setGrayRoute(routes: List<Route>) {
        val mapView = findViewById<CustomRouteMapView>(R.id.map_view)
        mapView.updateMultiGray(routes)
    }

    /**
     * Joins both names with an arrow, so "A" and "B" display as "A→B"; getCityTitle reads this
     * same text back.
     */
    override fun setCity(startCity: String, endCity: String) {
        val cityView = findViewById<TextView>(R.id.tv_route_city)
        cityView.text = startCity + "→" + endCity
    }

    override fun setAddress(startAddress: String, wayPointAddress: String, endAddress: String) {
        val loadAddressView = findViewById<TextView>(R.id.tv_cargo_load_address)
        loadAddressView.text = startAddress

        val wayPointView = findViewById<TextView>(R.id.tv_cargo_way_point)
        wayPointView.text = wayPointAddress

        val dischargeAddressView = findViewById<TextView>(R.id.tv_cargo_discharge_address)
        dischargeAddressView.text = endAddress
    }

    /**
     * Distance and time share one view separated by a slash, e.g. "120km" and "2h" show as
     * "120km/2h".
     */
    override fun setNavInfo(method: String, distance: String, time: String) {
        val navMethodView = findViewById<TextView>(R.id.tv_nav_method)
        navMethodView.text = "导航方式: " + method

        val distanceTimeView = findViewById<TextView>(R.id.tv_nav_distance_time)
        distanceTimeView.text = distance + "/" + time
    }

    /**
     * The description is parsed as HTML, so markup in the string becomes styling rather than
     * visible tags.
     */
    override fun setRouteDesc(routeDesc: String) {
        val routeTextView = findViewById<TextView>(R.id.tv_route_text)
        routeTextView.text = Html.fromHtml(routeDesc)
    }

    override fun showSwitchModel(isShow: Boolean) {
        val switchImageView = findViewById<ImageView>(R.id.img_route_switch_model)
        switchImageView.visibility = if(isShow) VISIBLE else GONE
        val switchTextView = findViewById<TextView>(R.id.tv_route_switch_model)
        switchTextView.visibility = if(isShow) VISIBLE else GONE
    }

    /**
     * Shows the navigation panel, hides the description panel and labels the switch with the other
     * mode; the scroll resets so the panel opens at its top.
     */
    override fun showNavModel() {
        findViewById<View>(R.id.layout_route_nav).visibility = VISIBLE
        findViewById<View>(R.id.layout_route_desc).visibility = GONE
        val switchTextView = findViewById<TextView>(R.id.tv_route_switch_model)
        switchTextView.text = "线路模式"
        findViewById<NestedScrollView>(R.id.scrollview_route_nav).scrollTo(0, 0)
    }

    /**
     * Mirror of showNavModel: the switch text again names the mode the driver can switch to.
     */
    override fun showRoueDescModel() {
        findViewById<View>(R.id.layout_route_nav).visibility = GONE
        findViewById<View>(R.id.layout_route_desc).visibility = VISIBLE
        val switchTextView = findViewById<TextView>(R.id.tv_route_switch_model)
        switchTextView.text = "导航模式"

        findViewById<NestedScrollView>(R.id.scrollview_route_desc).scrollTo(0, 0)
        // The description panel takes the height of the navigation panel
        val descLayoutView = findViewById<View>(R.id.layout_route_desc)
        val navLayoutView = findViewById<View>(R.id.layout_route_nav)
        // The height read here is the nav panel's last measured height, because the GONE set above
        // only takes effect on the next layout pass; a panel never laid out reports 0.
        descLayoutView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, navLayoutView.height)
    }

    /**
     * The dot and the waypoint text are shown or hidden together, so the marker never appears
     * without its address.
     */
    override fun showWayPoint(isShow: Boolean) {
        val dotView = findViewById<View>(R.id.view_dot)
        dotView.visibility = if(isShow) VISIBLE else GONE

        val wayPointView = findViewById<TextView>(R.id.tv_cargo_way_point)
        wayPointView.visibility = if(isShow) VISIBLE else GONE
    }

    override fun showPreBtn(isShow: Boolean) {
        findViewById<LinearLayout>(R.id.layout_nav_pre).visibility = if (isShow) VISIBLE else GONE
    }

    override fun showNextBtn(isShow: Boolean) {
        findViewById<LinearLayout>(R.id.layout_nav_next).visibility = if (isShow) VISIBLE else GONE
    }

    /**
     * The dialog cannot be cancelled, so the driver has to pick a button; each button dismisses
     * the dialog before telling the presenter which choice was made.
     */
    override fun showNextNavDialog() {
        XWAlertDialog.Builder(this)
            .setTitle(getString(R.string.olddriver_order_nav_tip))
            .setMessage(getString(R.string.olddriver_order_nav_tip_content))
            .setCancelable(false)
            .setNegativeButton(
                getString(R.string.olddriver_order_nav_cancel),
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        dialog.dismiss()
                        mPresenter.cancelNavDialog()
                    }
                }
            )
            .setPositiveButton(
                getString(R.string.olddriver_order_nav_next),
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        dialog.dismiss()
                        mPresenter.continueNextNav()
                    }
                }
            )
            .setPositiveTextColor(Color.parseColor("#FF7D05"))
            .show()
    }

    /**
     * Returns whatever text the city view holds, which is "start→end" only after setCity has run.
     */
    override fun getCityTitle(): String {
        return findViewById<TextView>(R.id.tv_route_city).text.toString()
    }

    /**
     * The base class handles the back press first, then the launcher's callback runs through the
     * binder stored in the extras.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        getCallBack()?.back();
    }

    companion object {
        private const val BUNDLE_KEY_INDEX = "index"
        private const val BUNDLE_KEY_ORDER_ID = "order_id"
        private const val BUNDLE_KEY_ROUTE_ID = "route_id"
        private const val BUNDLE_KEY_ROUTE_START_ID = "route_start_id"
        private const val BUNDLE_KEY_ROUTE_END_ID = "route_end_id"
        private const val BUNDLE_KEY_CALL_BACK = "callback"
        private const val BUNDLE_KEY_LOCATION_INFO = "locationInfo_key"


        /**
         * Writes every argument into one bundle under the keys above; the private getters below
         * read them back under the same keys.
         */
        fun jumpToSelf(
            context: Context,
            index: Int,
            orderId: Long,
            routeStartId: Long,
            routeEndId: Long,
            routeId: Long,
            locationInfo: LocationInfo,
            callback: () -> (Unit)
        ) {
            val intent = Intent(context, RouteDetailActivity::class.java).apply {
                val bundle = Bundle().apply {
                    putInt(BUNDLE_KEY_INDEX, index)
                    putLong(BUNDLE_KEY_ORDER_ID, orderId)
                    putLong(BUNDLE_KEY_ROUTE_START_ID, routeStartId)
                    putLong(BUNDLE_KEY_ROUTE_END_ID, routeEndId)
                    putLong(BUNDLE_KEY_ROUTE_ID, routeId)
                    putSerializable(BUNDLE_KEY_LOCATION_INFO, locationInfo)
                    // The callback travels as a binder so the opened page can call back on back press
                    putBinder(BUNDLE_KEY_CALL_BACK, object : BinderCallBack() {
                        // Runs the caller's lambda when this page's onBackPressed calls back() on
                        // the binder it reads from its extras.
                        override fun back() {
                            callback.invoke()
                        }
                    })
                }
                putExtras(bundle)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Reports one tracking entry, the order id as a string; a missing id is reported as "0".
     */
    override fun getTrackValues(): Map<String, *> {
        return mutableMapOf<String, String>().apply {
            put("order_id", getOrderId().toString())
        }
    }


    /**
     * Both a null extras bundle and a missing key give 0: the elvis operator covers the first
     * case, and getInt's default covers the second.
     */
    private fun getIndex(): Int {
        return intent?.extras?.getInt(BUNDLE_KEY_INDEX) ?: 0
    }

    private fun getOrderId(): Long {
        return intent?.extras?.getLong(BUNDLE_KEY_ORDER_ID) ?: 0
    }

    override fun getRouteId(): Long {
        return intent?.extras?.getLong(BUNDLE_KEY_ROUTE_ID) ?: 0
    }

    private fun getRouteStartId(): Long {
        return intent?.extras?.getLong(BUNDLE_KEY_ROUTE_START_ID) ?: 0
    }

    private fun getRouteEndId(): Long {
        return intent?.extras?.getLong(BUNDLE_KEY_ROUTE_END_ID) ?: 0
    }

    /**
     * Casts the serializable extra straight to LocationInfo, so it depends on jumpToSelf having
     * stored one.
     */
    private fun getLocationInfo(): LocationInfo {
        return intent?.extras?.getSerializable(BUNDLE_KEY_LOCATION_INFO) as LocationInfo
    }

    /**
     * Reads back the binder that jumpToSelf stored under the callback key and casts it to the
     * callback type.
     */
    private fun getCallBack(): RouteDetailCallBack {
        return intent?.extras?.getBinder(BUNDLE_KEY_CALL_BACK) as RouteDetailCallBack
    }
}
