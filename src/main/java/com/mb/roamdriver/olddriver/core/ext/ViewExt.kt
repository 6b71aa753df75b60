/*
 * Extensions that toggle a view's visibility, fade it in or out by animating alpha, and give it a
 * filled rounded-rectangle background. Every visibility change goes through show(Boolean), which
 * maps false to GONE rather than INVISIBLE. The setRoundRectBg overloads differ only in where the
 * color comes from (a parsed string or a color resource) and where the radius comes from (a
 * dimension resource or a raw dp value). All of them end in setRoundRectBgByColorValue.
 */
package com.mb.roamdriver.olddriver.core.ext

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun View.show(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}


fun View.show() {
    show(true)
}

fun View.hide() {
    show(false)
}

fun View.animShow(during: Long = 300L) {
    show()
    alpha = 0f
    ValueAnimator.ofFloat(0f, 1f).run {
        duration = during
        addUpdateListener {
            alpha = it.animatedValue as Float
        }
        start()
    }
}

fun View.animHide(during: Long = 300L) {
    // The view is made visible first so the fade-out can be seen even if it was GONE.
    show()
    alpha = 1f
    ValueAnimator.ofFloat(1f, 0f).run {
        duration = during
        addUpdateListener {
            alpha = it.animatedValue as Float
        }
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}
            // Once fully faded, the view becomes GONE and alpha goes back to 1, so a later plain
            // show() displays it at full opacity; a cancelled animation leaves it visible.
            override fun onAnimationEnd(animation: Animator?) {
                hide()
                alpha = 1f
            }

            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationStart(animation: Animator?) {}
        })
        start()
    }
}

/**
 * 设置圆角背景色
 *
 * @param colorStr 颜色编码
 * @param radiusDpResId 半径资源
 */
fun View.setRoundRectBg(colorStr: String, radiusDpResId: Int) {
    // Color.parseColor throws IllegalArgumentException for strings it cannot parse.
    setRoundRectBgByColorValue(Color.parseColor(colorStr), dp(context, radiusDpResId))
}

/**
 * 设置圆角背景色
 *
 * @param colorStr 颜色编码
 * @param radiusInDp 半径dp值
 */
fun View.setRoundRectBg(colorStr: String, radiusInDp: Float) {
    // This overload is picked when the radius is a Float such as 8f, which is scaled by display
    // density; an Int radius is taken as a dimension resource id instead.
    setRoundRectBgByColorValue(Color.parseColor(colorStr), dp2px(context, radiusInDp))
}

/**
 * 设置圆角背景色
 *
 * @param colorResId 颜色资源值
 * @param radiusDpResId 半径资源
 */
fun View.setRoundRectBg(@ColorRes colorResId: Int, radiusDpResId: Int) {
    setRoundRectBgByColorValue(
        ContextCompat.getColor(context, colorResId),
        dp(context, radiusDpResId)
    )
}

/**
 * 设置圆角背景色
 *
 * @param colorResId 颜色资源值
 * @param radiusInDp 半径dp值
 */
fun View.setRoundRectBg(@ColorRes colorResId: Int, radiusInDp: Float) {
    setRoundRectBgByColorValue(
        ContextCompat.getColor(context, colorResId),
        dp2px(context, radiusInDp)
    )
}

fun View.setRoundRectBgByColorValue(color: Int, radius: Float) {
    val gdBg = GradientDrawable()
    gdBg.shape = GradientDrawable.RECTANGLE
    gdBg.cornerRadius = radius
    gdBg.setColor(color)
    background = gdBg
}

/**
 * Multiplies by display density, so at density 2.0 a radius of 8dp becomes 16px.
 */
private fun dp2px(context: Context, dpValue: Float): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dpValue,
        context.resources.displayMetrics
    )
}

/**
 * getDimension already returns pixels, so this value is not scaled again.
 */
private fun dp(context: Context, dpResId: Int): Float {
    return context.resources.getDimension(dpResId)
}
