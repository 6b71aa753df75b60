package com.mb.roamdriver.olddriver.core.common.updateimage.preview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * ViewPager that swallows the IllegalArgumentException thrown while intercepting
 * multi-touch events (e.g. during pinch zoom on a PhotoView page).
 */
class HackyViewPager : ViewPager {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        AppMethodBeat.i(455235)
        // Every return path must call AppMethodBeat.o with the id given to i. On the exception the
        // pager declines to intercept, so the current page keeps the gesture.
        try {
            val onInterceptTouchEvent = super.onInterceptTouchEvent(ev)
            AppMethodBeat.o(455235)
            return onInterceptTouchEvent
        } catch (e: IllegalArgumentException) {
            AppMethodBeat.o(455235)
            return false
        }
    }
}
