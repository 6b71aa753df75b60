/*
 * Shows a full-screen dialog with a title and HTML route text whose images are loaded by
 * MyImageGetter and open a preview screen when tapped. After layout, the content panel slides in
 * by animating its bottom margin while two mask views fade to 0.3 alpha. Tapping either mask or
 * the cancel button calls the overridden dismiss(), which runs the reverse animation and closes
 * the dialog only when it ends. Animation lengths come from the panel height, clamped to 200–500
 * ms.
 */
package com.mb.roamdriver.olddriver.business.newlist.dialog

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup

import com.mb.roamdriver.olddriver.R
import com.mb.roamdriver.olddriver.core.common.updateimage.preview.ImagePreviewActivity
import com.lorvonix.lib.commonbusiness.ymmbase.bigimage.BigImageData
import kotlinx.android.synthetic.main.olddriver_dialog_routetext.*

import java.util.ArrayList

class RouteTextDescDialog(
    context: Context,
    var title: String,
    var routeText: String
) : Dialog(context, R.style.olddriver_dialogFullScreen) {
    /**
     * Last hide animator started; hideAnim checks it so repeated dismiss calls during a running
     * hide are ignored.
     */
    private lateinit var endAnim: ValueAnimator
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.olddriver_dialog_routetext)
        tvTitle.text = title
        tvHtmlContent.text = Html.fromHtml(routeText, MyImageGetter(context, tvHtmlContent), null)
        val imageLinkMovementMethod = ImageLinkMovementMethod()
        // The tapped image source is wrapped as the only preview item and opened at index 0.
        imageLinkMovementMethod.setOnImageClickListen {
            val imgList: ArrayList<BigImageData> = arrayListOf()
            imgList.add(BigImageData(null, it, null))
            ImagePreviewActivity.start(context, imgList, 0)
        }
        tvHtmlContent.movementMethod = imageLinkMovementMethod
        view_mask1.setOnClickListener {
            dismiss()
        }
        view_mask2.setOnClickListener {
            dismiss()
        }

        ivCancel.setOnClickListener {
            dismiss()
        }
        //在完成布局之前，不能获取view的大小和位置，因此放置到尾部触发动画
        slContent.post {
            showAnim()
        }
    }

    private fun showAnim() {
        val duringMs = limitDuring(Math.abs(slContent.measuredHeight).toLong())
        // Margin runs from minus the inner height up to the outer-minus-inner difference, e.g.
        // llContent 800 and slContent 600 give -800 to -200 over 500 ms.
        val animStart: ValueAnimator = ValueAnimator.ofInt(0 - llContent.measuredHeight, slContent.measuredHeight - llContent.measuredHeight)
        animStart.setDuration(duringMs)
        animStart.addUpdateListener {
            setAnimViewMarinBottom(it.animatedValue as Int)
            // Set on each frame, so the panel only shows once a margin from this animation has
            // been applied.
            slContent.visibility = View.VISIBLE
        }
        animStart.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // Snaps the margin to 0 at the end, regardless of the last animated value.
                setAnimViewMarinBottom(0)
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animStart.start()

        val maskAnimStart1 = ObjectAnimator.ofFloat(view_mask1, "alpha", 0f, 0.3f)
        maskAnimStart1.setDuration(duringMs)
        maskAnimStart1.start()

        val maskAnimStart2 = ObjectAnimator.ofFloat(view_mask2, "alpha", 0f, 0.3f)
        maskAnimStart2.setDuration(duringMs)
        maskAnimStart2.start()
    }

    private fun hideAnim(animEnd: () -> Unit) {
        // Only one hide may run; a second dismiss while it animates returns without closing.
        if (::endAnim.isInitialized && endAnim.isRunning) {
            return
        }
        val duringMs = limitDuring(slContent.measuredHeight.toLong())
        val hideAnimator: ValueAnimator = ValueAnimator.ofInt(slContent.measuredHeight - llContent.measuredHeight, 0 - llContent.measuredHeight)
        hideAnimator.setDuration(duringMs)
        hideAnimator.addUpdateListener {
            setAnimViewMarinBottom(it.animatedValue as Int)
        }
        hideAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // The real dialog close waits for the slide-out to finish.
                animEnd.invoke()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        hideAnimator.start()
        endAnim = hideAnimator

        // Starting from the current alpha lets a hide during the show fade from wherever the mask
        // reached.
        val maskAnimEnd1 = ObjectAnimator.ofFloat(view_mask1, "alpha", view_mask1.alpha, 0f)
        maskAnimEnd1.setDuration(duringMs)
        maskAnimEnd1.start()

        val maskAnimEnd2 = ObjectAnimator.ofFloat(view_mask2, "alpha", view_mask2.alpha, 0f)
        maskAnimEnd2.setDuration(duringMs)
        maskAnimEnd2.start()
    }

    private fun setAnimViewMarinBottom(marginBottom: Int) {
        val mlp = slContent.layoutParams as ViewGroup.MarginLayoutParams
        mlp.bottomMargin = marginBottom
        // Reassigning the params requests a new layout; only mutating the object would not.
        slContent.layoutParams = mlp
    }

    private fun limitDuring(during: Long): Long {
        // Clamps to 200–500 ms, e.g. 150 gives 200, 350 stays 350, 900 gives 500.
        return Math.min(Math.max(200L, during), 500L)
    }

    override fun dismiss() {
        // Every dismiss goes through the hide animation first.
        hideAnim {
            super.dismiss()
        }
    }
}
