/*
 * Builds a vertical header with a row of equal-width route tabs above a bar that holds the toggle
 * label and the start-navigation button. update rebuilds the tabs from a route list and selects
 * one. Tapping a different tab selects it and passes that route's routeId to the route-change
 * listener. The toggle only keeps a flag and its label, so callers switch the state themselves.
 * The setters install listener objects built from the callers' functions.
 */
package com.mb.roamdriver.olddriver.business.newlist.component

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.mb.roamdriver.olddriver.R
import com.mb.roamdriver.olddriver.business.newlist.bean.RouteInfoItem

/**
 * Route tab bar of the list screen: one tab per route, the line-detail/map toggle and start navigation.
 */
class OldDriverHeadLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val tabs = LinearLayout(context)
    private val tvToggle = TextView(context)
    private val btStartNav = Button(context)
    /**
     * Replaced on each update, so getSelectedRoadDistanceDes reads the list that the current tabs
     * were built from.
     */
    private var routes: List<RouteInfoItem> = listOf()
    private var selectedIndex = 0
    /**
     * Only the two switch methods change it, and init starts in line-detail state.
     */
    private var lineDetailState = true
    private var routeChangeListener: (Long) -> Unit = OldDriverHeadLayoutRouteChangeListener

    init {
        orientation = VERTICAL
        addView(tabs)
        val bar = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
        tvToggle.setTextColor(Color.parseColor("#1976D2"))
        bar.addView(tvToggle, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        btStartNav.setText(R.string.olddriver_start_nav)
        bar.addView(btStartNav)
        addView(bar)
        switchToLineDetailState()
    }

    fun setStartNavigationListener(lis: () -> Unit) {
        btStartNav.setOnClickListener(OldDriverHeadLayoutStartNavigationListener(lis))
    }

    fun setWatchMapOrLineDetailListener(lis: () -> Unit) {
        tvToggle.setOnClickListener(OldDriverWatchMapOrLineDetailListener(lis))
    }

    fun setOnRouteChangeListener(lis: (Long) -> Unit) {
        routeChangeListener = lis
    }

    fun isLineDetailState() = lineDetailState

    fun isWatchMapState() = !lineDetailState

    fun switchToWatchMapState() {
        lineDetailState = false
        tvToggle.setText(R.string.olddriver_watch_map)
    }

    fun switchToLineDetailState() {
        lineDetailState = true
        tvToggle.setText(R.string.olddriver_watch_line_detail)
    }

    /**
     * Rebuilds every tab and selects selectedIndex without calling the route-change listener. An
     * index outside the list leaves no tab selected, and getSelectedRoadDistanceDes then returns
     * an empty string.
     */
    fun update(routeInfoList: List<RouteInfoItem>, selectedIndex: Int) {
        routes = routeInfoList
        tabs.removeAllViews()
        routeInfoList.forEachIndexed { index, route ->
            tabs.addView(TextView(context).apply {
                // Example: title A, totalDistance 120, highwayCost 50 and saveCost 10 give "A",
                // then a new line, then "120公里 过路费50元 省10元". A saveCost of 0 or less drops the
                // last part.
                text = "${route.title}\n${route.totalDistance}公里 过路费${route.highwayCost}元" +
                        if (route.saveCost > 0) " 省${route.saveCost}元" else ""
                gravity = Gravity.CENTER
                setPadding(8, 8, 8, 8)
                setOnClickListener {
                    // Compares with the field, not update's argument, so tapping the tab already
                    // selected neither restyles it nor notifies the listener.
                    if (index != this@OldDriverHeadLayout.selectedIndex) {
                        select(index)
                        routeChangeListener(route.routeId)
                    }
                }
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        select(selectedIndex)
    }

    /**
     * Only restyles the existing tabs, each of which must be a TextView as update adds them.
     */
    private fun select(index: Int) {
        selectedIndex = index
        for (i in 0 until tabs.childCount) {
            (tabs.getChildAt(i) as TextView).apply {
                isSelected = i == index
                setTextColor(if (i == index) Color.WHITE else Color.parseColor("#222222"))
                setBackgroundColor(if (i == index) Color.parseColor("#FF7D05") else Color.TRANSPARENT)
            }
        }
    }

    /**
     * Example: title A with roadDistance 80 gives "A80公里".
     */
    fun getSelectedRoadDistanceDes(): String =
        routes.getOrNull(selectedIndex)?.let { "${it.title}${it.roadDistance}公里" } ?: ""
}
