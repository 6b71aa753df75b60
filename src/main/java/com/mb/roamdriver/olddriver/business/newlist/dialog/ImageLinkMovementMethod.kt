/*
 * Intercepts taps on images inside a TextView whose text holds ImageSpans, and reports the tapped
 * image's source string to the listener set through setOnImageClickListen. onTouchEvent remembers
 * where the finger went down. On release it checks for a tap, turns the point into a character
 * offset and looks for an ImageSpan there. A hit consumes the event, and everything else goes to
 * LinkMovementMethod so ordinary links keep working.
 */
package com.mb.roamdriver.olddriver.business.newlist.dialog

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ImageSpan
import android.view.MotionEvent
import android.widget.TextView
import com.tencent.matrix.trace.core.AppMethodBeat

internal class ImageLinkMovementMethod : LinkMovementMethod() {
    private var listen: ((url: String) -> Unit)? = null
    /**
     * Down position in view pixels, kept from ACTION_DOWN until the ACTION_UP of the same gesture.
     */
    private var downX = 0
    private var downY = 0

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        AppMethodBeat.i(454546)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x.toInt()
                downY = event.y.toInt()
            }
            MotionEvent.ACTION_UP -> {
                val curX = event.x.toInt()
                val curY = event.y.toInt()
                // Only a tap (hardly any movement since ACTION_DOWN) counts as an image click
                if (Math.abs(curX - downX) < 10 && Math.abs(curY - downY) < 10) {
                    var x = curX
                    var y = curY
                    // Moves the touch point from view coordinates into layout coordinates by
                    // removing the padding and adding the scroll, which is what getLineForVertical
                    // and getOffsetForHorizontal expect.
                    x -= widget.totalPaddingLeft
                    y -= widget.totalPaddingTop
                    x += widget.scrollX
                    y += widget.scrollY

                    val layout = widget.layout
                    val line = layout.getLineForVertical(y)
                    val off = layout.getOffsetForHorizontal(line, x.toFloat())

                    val imageSpans = buffer.getSpans(off, off, ImageSpan::class.java)
                    if (imageSpans.isNotEmpty() && listen != null) {
                        listen?.invoke(imageSpans[0].source)
                        AppMethodBeat.o(454546)
                        return true
                    }
                }
            }
        }
        val onTouchEvent = super.onTouchEvent(widget, buffer, event)
        AppMethodBeat.o(454546)
        return onTouchEvent
    }

    fun setOnImageClickListen(listen: (url: String) -> Unit) {
        AppMethodBeat.i(454547)
        this.listen = listen
        AppMethodBeat.o(454547)
    }
}
