/*
 * Returns the current time in epoch milliseconds, read from a default Calendar.
 */
package com.mb.roamdriver.olddriver.core.utils

import java.util.Calendar

object TimeUtil {

    /**
     * 获取当前时间
     */
    fun getCurrentTime(): Long {
        val now = Calendar.getInstance()
        return now.timeInMillis
    }
}
