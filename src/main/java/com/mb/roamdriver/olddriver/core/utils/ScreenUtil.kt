/*
 * Converts dp to whole pixels by density, rounded: 10 dp at 2.75 gives 28.
 */
package com.mb.roamdriver.olddriver.core.utils

import android.content.Context

object ScreenUtil {
    @JvmStatic
    fun dp2px(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
