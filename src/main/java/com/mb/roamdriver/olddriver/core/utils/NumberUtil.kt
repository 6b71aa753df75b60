/*
 * Formats numbers for display: fen amounts become yuan strings cut to at most two decimals, and
 * small integers become Chinese numerals. It also pulls the first number out of a piece of text.
 */
package com.mb.roamdriver.olddriver.core.utils

import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.regex.Pattern

object NumberUtil {
    /** 将传递进来的钱的分转换为元 */
    fun getMoneyByYuan(moneyByFen: Long?): String {
        // Null gives an empty string, 12399 fen gives "123.99" and 100 fen gives "1".
        return if (moneyByFen == null) {
            ""
        } else {
            getNoMoreThanTwoDigits(moneyByFen / 100.0)
        }
    }

    /**
     * 最多保留两位小数，去掉多余的.与0
     */
    fun getNoMoreThanTwoDigits(number: Double): String {
        val formatter = DecimalFormat("0.##")
        // 向下取整
        formatter.roundingMode = RoundingMode.FLOOR
        return formatter.format(number)
    }

    /** 将数字转为string */
    fun transformationNumToString(num: Int): String {
        return toChineseNumber(num)
    }

    private fun toChineseNumber(amount: Int): String {
        // Zero returns an empty string, and any value below 0 or above 99 becomes "九十九". Values 1
        // to 10 map directly, and 11 to 19 give "十" plus the unit digit, so 15 gives "十五".
        return if (amount in 0..99) {
            if (1 <= amount && 10 >= amount) {
                toChineseNumeral(amount)
            } else if (11 <= amount && 19 >= amount) {
                "十" + toChineseNumeral(amount % 10)
            } else if (20 <= amount && 99 >= amount) {
                val shi = amount / 10 % 10
                val ge = amount % 10
                // For example, 35 gives "三十五". Multiples of ten such as 40 give "四十", because
                // toChineseNumeral(0) is empty.
                toChineseNumeral(shi) + "十" + toChineseNumeral(ge)
            } else {
                ""
            }
        } else {
            "九十九"
        }
    }

    private fun toChineseNumeral(num: Int): String {
        return when (num) {
            1 -> "一"
            2 -> "二"
            3 -> "三"
            4 -> "四"
            5 -> "五"
            6 -> "六"
            7 -> "七"
            8 -> "八"
            9 -> "九"
            10 -> "十"
            else -> ""
        }
    }

    fun getNumberFromString(str: String): Float {
        // Matches the first unsigned integer or decimal, so "约3.5公里" yields 3.5 and "-2" yields
        // 2.0. Text with no digits returns 0.
        val ptn = "\\d+(?:\\.\\d+)?"
        val pn = Pattern.compile(ptn, Pattern.MULTILINE)
        val matcher = pn.matcher(str)
        if (matcher.find()) {
            val number = matcher.group()
            return number.toFloat()
        }
        return 0f
    }
}
