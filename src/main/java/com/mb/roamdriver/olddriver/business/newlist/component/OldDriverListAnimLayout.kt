/*
 * Lets the user drag a two-pane stack vertically and snaps it open or closed with an animation.
 * The stack is layoutPager1 with layoutPager2 directly beneath it. Touches change the top of
 * layoutPager1 directly, and layoutPager2 follows below it. The top is held between 0 (collapsed,
 * with the map visible) and pagerEndTop() (expanded). On release, or on animToUp/animToBottom, a
 * ValueAnimator drives the same setPagerTop path. The animing flag blocks touch until the
 * animation ends. The onLayout override keeps these manual offsets from being reset once the first
 * post-layout pass has recorded layoutRect.
 */
package com.mb.roamdriver.olddriver.business.newlist.component

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ListView
import android.widget.RelativeLayout
import com.mb.roamdriver.olddriver.R
import com.mb.roamdriver.olddriver.core.utils.ScreenUtil

class OldDriverListAnimLayout : RelativeLayout {

    /**
     * The drag anchor is pagerTop and touchY: layoutPager1's top and the raw finger Y at gesture
     * start. They are re-anchored whenever the ListView takes over a move.
     */
    private var pagerTop = 0
    private var touchY = 0F
    /**
     * True from startAnim until the animator ends, and every touch event is rejected while it is
     * set.
     */
    private var animing = false

    /**
     * Called with (true, false) when clamped at the expanded end and (false, true) at the
     * collapsed end. It can fire on every move or animation frame that hits a bound.
     */
    private var onStateChangeListener: (topAnim: Boolean, bottomAnim: Boolean) -> Unit = { _, _ -> }

    /**
     * Stays null until the first posted pass, and onLayout checks it to decide whether to keep
     * children where they are.
     */
    @JvmField
    var layoutRect: Rect? = null

    constructor(context: Context) : super(context) {
        // Runs after the first measure, so measuredHeight is the height the parent gave this
        // layout, and that value is reused as windowHeight from then on.
        post {
            val windowHeight = measuredHeight
            changeLayout(windowHeight)
            // The heights are recomputed whenever the tab bar re-lays out, because layoutPager2's
            // height depends on tabHeight().
            findViewById<OldDriverHeadLayout>(R.id.llTab).addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                changeLayout(windowHeight)
            }
            if (layoutRect == null) {
                layoutRect = Rect(left, top, right, bottom)
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        post {
            val windowHeight = measuredHeight
            changeLayout(windowHeight)
            findViewById<OldDriverHeadLayout>(R.id.llTab).addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                changeLayout(windowHeight)
            }
            if (layoutRect == null) {
                layoutRect = Rect(left, top, right, bottom)
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        post {
            val windowHeight = measuredHeight
            changeLayout(windowHeight)
            findViewById<OldDriverHeadLayout>(R.id.llTab).addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                changeLayout(windowHeight)
            }
            if (layoutRect == null) {
                layoutRect = Rect(left, top, right, bottom)
            }
        }
    }

    fun animToUp() {
        startAnim(true, true)
    }

    fun animToBottom() {
        startAnim(false, true)
    }

    fun setOnStateChangeListener(listener: (topAnim: Boolean, bottomAnim: Boolean) -> Unit) {
        onStateChangeListener = listener
    }

    /**
     * Once layoutRect is set, children are laid out at their current bounds. Without this, a
     * layout pass would undo the tops set in setPagerTop.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (layoutRect != null) {
            for (i in 0 until childCount) {
                getChildAt(i).let { view ->
                    if (view.visibility != View.GONE) {
                        view.layout(view.left, view.top, view.right, view.bottom)
                    }
                }
            }
        } else {
            super.onLayout(changed, l, t, r, b)
        }
    }

    /**
     * With windowHeight 1920 and tab height 150, layoutPager1 gets 1920, layoutPager2 gets 1770,
     * and this layout becomes 3690 tall.
     */
    private fun changeLayout(windowHeight: Int) {
        findViewById<View>(R.id.layoutPager1).layoutParams.height = windowHeight
        findViewById<View>(R.id.layoutPager2).layoutParams.height = windowHeight - tabHeight()
        // Assigning layoutParams back requests a new layout so the changed height takes effect.
        findViewById<View>(R.id.layoutPager2).layoutParams = findViewById<View>(R.id.layoutPager2).layoutParams
        layoutParams.height = findViewById<View>(R.id.layoutPager1).layoutParams.height + findViewById<View>(R.id.layoutPager2).layoutParams.height
        setLayoutParams(layoutParams)
    }

    private fun tabHeight(): Int {
        return findViewById<OldDriverHeadLayout>(R.id.llTab).measuredHeight
    }

    // region Touch

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Returning false refuses the whole gesture, so a drag that starts mid-animation is
        // ignored.
        if (animing) {
            return false
        } else if (inMapViewTouch(event?.y?.toInt() ?: 0)) {
            return super.dispatchTouchEvent(event)
        } else {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchY = event.rawY
                    pagerTop = findViewById<View>(R.id.layoutPager1).top
                }
                MotionEvent.ACTION_MOVE -> {
                    // 界面上滑时，如果ListView已经滚动，那么不再处理接下来的触摸事件，交由ListView处理
                    if (inListViewTouch(event.y.toInt()) && listViewCanScroll(touchY, event.rawY)) {
                        // Re-anchoring here makes a later pager drag continue from this point
                        // instead of jumping by the distance the list scrolled.
                        touchY = event.rawY
                        pagerTop = findViewById<View>(R.id.layoutPager1).top
                        return super.dispatchTouchEvent(event)
                    }
                    // 处理界面滚动
                    setPagerTop(pagerTop + (event.rawY - touchY).toInt())
                }
                MotionEvent.ACTION_UP -> {
                    startAnim(event.rawY < touchY, false)
                }
            }
            // Children still receive every event, but this layout always claims it by returning
            // true.
            super.dispatchTouchEvent(event)
            return true
        }
    }

    /**
     * 初始状态下，地图的触摸事件不能交由OldDriverListAnimLayout
     */
    private fun inMapViewTouch(touchY: Int): Boolean {
        // The map is excluded only while collapsed (top 0) and only above viewMapMask's height.
        // Once dragged, every touch moves the pager.
        return if (findViewById<View>(R.id.layoutPager1).top == 0) {
            touchY < findViewById<View>(R.id.viewMapMask).measuredHeight
        } else {
            false
        }
    }

    /**
     * 触摸点位于标签栏下方时，视为在列表区域内
     */
    private fun inListViewTouch(touchY: Int): Boolean {
        return touchY > tabHeight()
    }

    /**
     * 列表已完全展开，且为上滑或列表未处于顶部时返回true，触摸事件交由ListView处理
     */
    private fun listViewCanScroll(last: Float, cur: Float): Boolean {
        // This is true only when fully expanded and the finger moves up, or moves down while the
        // list is not at its very top. An empty list never claims the move.
        if (findViewById<View>(R.id.layoutPager1).top != pagerEndTop()) { // 列表未完全展开
            return false
        } else if (cur <= last) { // 上滑
            return true
        } else if (findViewById<ListView>(R.id.oldDriverListView).firstVisiblePosition != 0) { // 列表已滚动
            return true
        } else if (findViewById<ListView>(R.id.oldDriverListView).childCount == 0) { // 列表为空
            return false
        } else if (findViewById<ListView>(R.id.oldDriverListView).getChildAt(0).top != 0) { // 列表顶部未对齐
            return true
        }
        return false
    }

    private fun setPagerTop(newTop: Int) {
        // The top is clamped to [pagerEndTop(), 0]. With tab 150 and pager height 1920, the end is
        // -1770, so -2000 becomes -1770 and the expanded callback fires.
        var top = newTop

        // @formatter:off
        if (top <= pagerEndTop()) {
            top = pagerEndTop()
            onScrollToTop()
        }
        if (top >= 0) {
            top = 0
            onScrollToBottom()
        }

        // Setting top directly moves the views without a layout pass, and onLayout preserves that
        // position.
        findViewById<View>(R.id.layoutPager1).top = top
        findViewById<View>(R.id.layoutPager2).top = top + findViewById<View>(R.id.layoutPager1).measuredHeight
        // @formatter:on
    }

    private fun onScrollToTop() {
        findViewById<OldDriverHeadLayout>(R.id.llTab).setBackgroundColor(Color.WHITE)
        onStateChangeListener(true, false)
    }

    private fun onScrollToBottom() {
        findViewById<OldDriverHeadLayout>(R.id.llTab).setBackgroundResource(R.drawable.olddriver_list_tab_bg)
        onStateChangeListener(false, true)
    }

    /**
     * At this top, layoutPager1's bottom sits at tabHeight(), so only a tab-height strip of it
     * remains above layoutPager2.
     */
    private fun pagerEndTop(): Int {
        return tabHeight() - findViewById<View>(R.id.layoutPager1).measuredHeight
    }

    private fun startAnim(toUp: Boolean, force: Boolean) {
        animing = true

        // Upward: the pager expands if dragged up more than 100dp or if forced. With a snap
        // distance of 300px and top -400, it expands; with top -200, it collapses back to 0.
        val snapDistance = ScreenUtil.dp2px(context, 100)
        val shouldScrollToTop: Boolean
        if (toUp) {
            shouldScrollToTop = (-findViewById<View>(R.id.layoutPager1).top > snapDistance) || force
        } else {
            // Downward: the pager stays expanded only if less than 100dp of the mask area is
            // showing. With a mask of 600 and a snap of 300, top -350 leaves 250 and stays up,
            // while top -200 collapses. force always collapses.
            shouldScrollToTop = (findViewById<View>(R.id.viewMapMask).measuredHeight + findViewById<View>(R.id.layoutPager1).top < snapDistance) && !force
        }

        val valueAnimator: ValueAnimator
        val during: Long
        if (shouldScrollToTop) {
            during = during(findViewById<View>(R.id.layoutPager1).top - pagerEndTop())
            valueAnimator = ValueAnimator.ofInt(findViewById<View>(R.id.layoutPager1).top, pagerEndTop())
        } else {
            during = during(findViewById<View>(R.id.layoutPager1).top)
            valueAnimator = ValueAnimator.ofInt(findViewById<View>(R.id.layoutPager1).top, 0)
        }

        valueAnimator.duration = during
        valueAnimator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            setPagerTop(value)
        }
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                // Touch input resumes only here, after the final setPagerTop frame.
                animing = false
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationRepeat(animation: Animator?) {

            }
        })
        valueAnimator.start()
    }

    /**
     * The distance in pixels is used as milliseconds, clamped to 200..500. For example, 1770 gives
     * 500, 350 gives 350, and 50 gives 200.
     */
    private fun during(during: Int): Long {
        return Math.max(Math.min(Math.abs(during.toLong()), 500L), 200L)
    }

    // endregion Touch
}
