/*
 * Shows one route option as a list row. The layout is inflated once, and update writes an
 * OldDriverLineItemInfo into the row: position, distances, duration, strategy tag, start and end
 * names, and a shortened route description. Views are looked up by id on each call, so update can
 * run again on the same instance to show new data. The description's more hint is set only after
 * the text has been laid out. Tapping the description panel or the whole row goes through one
 * touch rule that counts a touch as a click only when the finger moves little vertically.
 */
package com.mb.roamdriver.olddriver.business.newlist.component

import android.content.Context
import android.text.Html
import android.text.Layout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.mb.roamdriver.olddriver.R
import com.mb.roamdriver.olddriver.business.newlist.dialog.RouteTextDescDialog
import com.mb.roamdriver.olddriver.core.utils.ScreenUtil
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlin.math.abs

class OldDriverLineItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.olddriver_old_driver_element_item, this)
    }

    /**
     * Applies the enabled flag to these nine child views.
     */
    override fun setEnabled(enabled: Boolean) {
        findViewById<TextView>(R.id.tvPosition).isEnabled = enabled
        findViewById<TextView>(R.id.tvDistanceHighWay).isEnabled = enabled
        findViewById<TextView>(R.id.tvDistanceRoad).isEnabled = enabled
        findViewById<TextView>(R.id.tvDuring).isEnabled = enabled
        findViewById<ImageView>(R.id.ivLeftIcon).isEnabled = enabled
        findViewById<TextView>(R.id.tvSegmentStartName).isEnabled = enabled
        findViewById<TextView>(R.id.tvStartAddress).isEnabled = enabled
        findViewById<TextView>(R.id.tvSegmentEndName).isEnabled = enabled
        findViewById<TextView>(R.id.tvEndAddress).isEnabled = enabled
    }

    /**
     * Returns this so the call can be chained after construction or recycling.
     */
    fun update(itemInfo: OldDriverLineItemInfo): OldDriverLineItemView {
        setEnabled(itemInfo.isEnable)
        findViewById<TextView>(R.id.tvPosition).text = itemInfo.positionDes
        findViewById<TextView>(R.id.ivPositionTag).visibility =
            if (itemInfo.isPositionSelected) VISIBLE else GONE
        findViewById<TextView>(R.id.tvDistanceHighWay).text = itemInfo.highwayDistance
        // Blank distance strings hide their view, so a route with no highway part shows only the
        // road distance.
        findViewById<TextView>(R.id.tvDistanceHighWay).visibility =
            if (itemInfo.highwayDistance.isNotBlank()) VISIBLE else GONE
        findViewById<TextView>(R.id.tvDistanceRoad).text = itemInfo.roadDistance
        findViewById<TextView>(R.id.tvDistanceRoad).visibility =
            if (itemInfo.roadDistance.isNotBlank()) VISIBLE else GONE
        findViewById<TextView>(R.id.tvDuring).text = itemInfo.duringDes
        if (!itemInfo.strategyLabel.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvTag).visibility  = View.VISIBLE
            findViewById<TextView>(R.id.tvTag).text = itemInfo.strategyLabel
        } else {
            findViewById<TextView>(R.id.tvTag).visibility  = View.GONE
        }
        updateAddress(
            itemInfo.startPlace,
            itemInfo.startTip,
            itemInfo.endPlace,
            itemInfo.endTip
        )

        findViewById<LinearLayout>(R.id.tvRouteTextDesc).visibility =
            if (itemInfo.routeTextDesc.isNullOrBlank()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        // Html.fromHtml parses the markup, and toString on the next line drops the spans. Then
        // double newlines are merged, so "a\n\nb\n" becomes "a\nb".
        findViewById<TextView>(R.id.tvDestinationDes).text =
            Html.fromHtml(itemInfo.routeTextDesc ?: "")
        findViewById<TextView>(R.id.tvDestinationDes).text =
            findViewById<TextView>(R.id.tvDestinationDes).text.toString().replace(
                "\n\n", "\n"
            ).trim()
        // Posted because the TextView has no layout until it is measured, and hasShowAll returns
        // true when the layout is still null. Running now would always hide the more hint.
        findViewById<TextView>(R.id.tvDestinationDes).post {
            findViewById<TextView>(R.id.tvWatchMore).visibility =
                if (hasShowAll(findViewById(R.id.tvDestinationDes))) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
        }
        viewClickListener(findViewById<LinearLayout>(R.id.tvRouteTextDesc)) {
            // The dialog gets the unparsed routeTextDesc string, not the cleaned text shown in the
            // row.
            RouteTextDescDialog(
                context,
                "${itemInfo.startPlace}→${itemInfo.endPlace}",
                itemInfo.routeTextDesc ?: ""
            ).show()
        }
        return this
    }

    /**
     * Returns false only when the last laid-out line has ellipsized characters, meaning the text
     * was cut. A null layout or zero lines count as fully shown.
     */
    private fun hasShowAll(textview: TextView): Boolean {
        val layout = textview.layout
        layout?.apply {
            val lines = layout.lineCount
            if (lines > 0) {
                if (layout.getEllipsisCount(lines - 1) > 0) {
                    return false
                }
            }
        }
        return true
    }

    // Treats a touch as a click only when the finger moved less than 10dp vertically.
    private fun viewClickListener(view: View, clickLis: () -> Unit) {
        // Each listener closure keeps its own downY, so the row and the description panel track
        // their touches separately.
        var downY = 0f
        // A clickable view consumes ACTION_DOWN in its own onTouchEvent when this listener returns
        // false, so it still receives the later ACTION_UP.
        view.isClickable = true
        view.setOnTouchListener { _, event ->
            var result = false
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downY = event.rawY
                }
                MotionEvent.ACTION_UP -> {
                    // For example, with 10dp equal to 20px, a press at rawY 500 released at 518
                    // fires the click, but a release at 530 does not.
                    if (abs(event.rawY - downY) <= ScreenUtil.dp2px(context, 10)) {
                        clickLis.invoke()
                        result = true
                    }
                }
            }
            result
        }
    }

    /**
     * Setting a new touch listener replaces any earlier one on this view.
     */
    fun setOnItemClickListener(clickLis: () -> Unit) {
        viewClickListener(this, clickLis)
    }

    private fun updateAddress(
        startPlace: String,
        startTip: String = "",
        endPlace: String,
        endTip: String = ""
    ) {
        findViewById<TextView>(R.id.tvSegmentStartName).text = startPlace
        // Empty tips clear the text, so a reused row does not keep the previous item's tip. For
        // example, the tip "Gate 3" is shown as "(Gate 3)".
        if (startTip.isNotEmpty()) {
            findViewById<TextView>(R.id.tvStartAddress).text = "($startTip)"
        } else {
            findViewById<TextView>(R.id.tvStartAddress).text = ""
        }
        findViewById<TextView>(R.id.tvSegmentEndName).text = endPlace
        if (endTip.isNotEmpty()) {
            findViewById<TextView>(R.id.tvEndAddress).text = "($endTip)"
        } else {
            findViewById<TextView>(R.id.tvEndAddress).text = ""
        }
    }
}
