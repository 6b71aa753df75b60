/*
 * Displays route lines for one order as a list and on a map, passing user actions to
 * OldDriverListPresenter while the presenter pushes list, tab and map data back through the
 * IOldDriverListView methods. The intent extras decide the model when the module is created. A
 * serialized OldDriverListInfo or only an order id can be supplied. The map view needs the
 * activity's lifecycle calls forwarded to it. The tab bar llTab and the sliding layout animLayout
 * keep each other in step through the listeners set in initListener.
 */
package com.mb.roamdriver.olddriver.business.newlist

import android.Manifest
import android.os.Bundle
import com.mb.roamdriver.olddriver.R
import com.mb.roamdriver.olddriver.business.detail.NavigatorManager
import com.mb.roamdriver.olddriver.business.detail.RouteDetailActivity
import com.mb.roamdriver.olddriver.business.newlist.adapter.OldDriverListAdapter
import com.mb.roamdriver.olddriver.business.newlist.bean.LocationInfo
import com.mb.roamdriver.olddriver.business.newlist.bean.OldDriverListInfo
import com.mb.roamdriver.olddriver.business.newlist.bean.RouteInfoItem
import com.mb.roamdriver.olddriver.business.newlist.component.OldDriverLineItemInfo
import com.mb.roamdriver.olddriver.business.newlist.dialog.OldDriverListTipDialog
import com.mb.roamdriver.olddriver.core.RoamDriverPermission
import com.mb.roamdriver.olddriver.core.base.BaseActivity
import com.mb.roamdriver.olddriver.core.base.IModule
import com.mb.roamdriver.olddriver.core.base.IPresenter
import com.mb.roamdriver.olddriver.core.base.TitleBar
import com.mb.roamdriver.olddriver.core.navigation.bean.Route
import com.lorvonix.lib.permission.RequestResult
import kotlinx.android.synthetic.main.olddriver_ac_list.*

const val INTENT_ROUTE_KEY = "OldDriverListInfo"
/**
 * When this extra is absent, orderId() reads 0, and that 0 reaches the model and the tracking
 * values.
 */
const val INTENT_ORDERID_KEY = "orderId"
@TitleBar(title = "")
class OldDriverListActivity: BaseActivity<OldDriverListPresenter>(),IOldDriverListView {


    override fun createModule(): IModule {
        return createAbsModule()
    }

    override fun createPresenter(): IPresenter<*, *> {
        return createOldDriverListPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The map view gets the saved state here and the matching resume, pause and destroy calls
        // below; dropping any of them leaves the map out of step with the activity.
        mapView.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }

    // Route model when route info was passed in, otherwise load by order id
    protected fun createAbsModule(): AbsOldDriverListModel {
        // Both models receive orderId(). A missing route extra yields null from
        // oldDriverListInfo(), which selects the order-id model.
        return oldDriverListInfo()?.let {
            OldDriverListRouteModel(it, orderId())
        } ?: OldDriverListOrderIdModel(orderId())

    }

    protected fun createOldDriverListPresenter(): OldDriverListPresenter {
        return OldDriverListPresenter()
    }




    override fun getLayoutResId(): Int {
        return R.layout.olddriver_ac_list
    }

    override fun initData(savedInstanceState: Bundle?) {
        // adapter is a property initialised when the activity is constructed, so it already exists
        // here even though it is declared further down.
        oldDriverListView.adapter = adapter

    }

    override fun initViews() {

    }

    override fun initListener() {
        llTab.setStartNavigationListener {
            mPresenter.onStartNavigationClick() //开始导航
        }
        // One listener serves both tab states. Line-detail state is checked first, so if both
        // checks were true only that branch would run; if neither is true the click does nothing.
        llTab.setWatchMapOrLineDetailListener {
            when {
                llTab.isLineDetailState() -> { //线路详情状态
                    animLayout.animToUp()//上移
                    mPresenter.onWatchLineListClick() //查看线路详情
                }
                llTab.isWatchMapState() -> { //查看地图状态
                    animLayout.animToBottom() //下移
                    mPresenter.onWatchMapClick() //查看地图
                }

            }

        }
        llTab.setOnRouteChangeListener {
            mPresenter.onRouteChangeClick(it)//线路切换
        }
        // The layout reports which part is showing and the tab is switched to match. With both
        // flags true, both switches run and line-detail state is applied last.
        animLayout.setOnStateChangeListener { isShowMap, isShowLineDetail ->
            if (isShowMap) {//显示地图
                llTab.switchToWatchMapState()
            }
            if (isShowLineDetail) {//显示预估线路
                llTab.switchToLineDetailState()
            }

        }
        // The clicked item is handed to the presenter unchanged.
        adapter.onItemClickListener = {//点击item
            mPresenter.onItemClick(it)
        }
    }

    private val adapter = OldDriverListAdapter()

    override fun updateListView(lineList: MutableList<OldDriverLineItemInfo>) {
        adapter.update(lineList)
    }

    override fun updateMapView(routesTemp: List<List<Route>>, selectedIndex: Int) {
        // Returns without touching the map when there are no groups or the first group is empty.
        // Otherwise the first Route of the group at selectedIndex supplies the routeId passed to
        // updateMulti.
        if(routesTemp.isEmpty() || routesTemp[0].isEmpty()) return
        mapView.updateMulti(null, routesTemp, routesTemp[selectedIndex][0].routeId)
    }

    override fun updateHeadTab(routeInfoList: List<RouteInfoItem>, selectedIndex: Int) {
        llTab.update(routeInfoList, selectedIndex)
    }

    override fun switchRoute(routeId: Long) {
        mapView.switchRoute(routeId)
    }

    /**
     * The cast to a nullable type gives null for a missing extra, but an extra of another type
     * throws ClassCastException.
     */
    private fun oldDriverListInfo(): OldDriverListInfo? = intent.getSerializableExtra(
        INTENT_ROUTE_KEY
    ) as OldDriverListInfo?

    private fun orderId(): Long = intent.getLongExtra(INTENT_ORDERID_KEY,0)

    /**
     * Coarse and fine location are requested together. Any denial, permanent or not, reports false
     * to the callback.
     */
    override fun requestLocationPermission(callBack: (granted: Boolean) -> Unit) {
        RoamDriverPermission.with(this)
            .rationale(getString(R.string.olddriver_location_permissions_tip))
            .request(object : RequestResult {
                override fun onGranted(permissions: List<String>) {
                    return callBack(true)
                }

                override fun onDenied(
                    deniedPerms: MutableList<String>,
                    alwaysDeniedPerms: MutableList<String>
                ) {
                    return callBack(false)
                }

            }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)

    }

    override fun jumpToDriverLineDetail(
        orderId: Long,
        routeStartId: Long,
        routeEndId: Long,
        routeId: Long,
        locationInfo: LocationInfo,
        index: Int
    ) {
        // The closing lambda hands control back to the presenter through onRouteDetailCallBack.
        RouteDetailActivity.jumpToSelf(
            this,
            index,
            orderId,
            routeStartId,
            routeEndId,
            routeId,
            locationInfo = locationInfo
        ) {
            mPresenter.onRouteDetailCallBack()
        }

    }

    override fun setOldDriverTitle(title: String) {
        // With no title bar the call does nothing.
        titleBar?.setTitle(title)
    }

    override fun getOldDriverTitle(): String {
        return tv_title.text.toString()
    }

    override fun startNav(routeId: Long, locationInfo: LocationInfo, index: Int) {
        // Navigation from this screen starts directly, with the route's navigation parameters.
        NavigatorManager.startNavigator(
            this,
            routeId = routeId,
            segmentNum = index,
            locationInfo = locationInfo,
            directNav = true,
            isNewOldDriverNav = true
        )
    }

    /**
     * Divides the map's total distance for the route by 1000; for example 12500 returns 12.5.
     */
    override fun gaodePlannedMileage(routeId: Long): Float {
        return mapView.getRouteTotalDistance(routeId) / 1000f
    }

    /**
     * Choosing navigate in the dialog is routed to the presenter through the lambda given to
     * showAndMonitor.
     */
    override fun showNavigatorTipDialog(size: Int, address: String, warnTipType: Boolean) {
        OldDriverListTipDialog(
            this,
            size,
            address,
            warnTipType
        ).showAndMonitor {
            mPresenter.onDialogNavigatorClick()
        }
    }

    override fun selectedRoadDistanceDes(): String {
        return llTab.getSelectedRoadDistanceDes()
    }

    /**
     * order_id is sent as text, "0" when no id was passed. adSource is "2" without route info,
     * otherwise that info's businessType.
     */
    override fun getTrackValues(): Map<String, *> {
        val map = mutableMapOf<String,Any?>()
        map["order_id"] = orderId().toString()
        val info = oldDriverListInfo()
        if (info == null) {
            map["adSource"] = "2"
        } else {
            map["adSource"] =info.businessType
        }

        return map
    }
}
