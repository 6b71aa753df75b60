/*
 * Static converters that turn Java values into the numeric types used for Flutter fields. The
 * string parsers return 0 instead of throwing when the text cannot be parsed.
 */
package com.solnorix.phantom.plugin.ymm.flutter.utils;

import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * <p/>@Description: 与flutter字段的数据类型保持一致
 */
public class DataFormatUtil {

    /**
     * Long --> double
     *
     * @param data
     * @return
     */
    public static double longToDouble(long data) {
        AppMethodBeat.i(452302);
        double result = 0;
        try {
            // A long converts exactly only up to 2^53 in magnitude; beyond that the nearest double
            // is returned.
            result = new Long(data).doubleValue();
        } catch (Exception ignore) {
        }
        AppMethodBeat.o(452302);
        return result;
    }

    /**
     * String --> double
     *
     * @param strData
     * @return
     */
    public static double stringToDouble(String strData) {
        AppMethodBeat.i(452303);
        double result = 0;
        try {
            // Null, empty or malformed text makes parseDouble throw, and the catch leaves the
            // result at 0. For example, "abc" gives 0.0 while "1.5" gives 1.5.
            result = Double.parseDouble(strData);
        } catch (Exception ignore) {
        }
        AppMethodBeat.o(452303);
        return result;
    }

    /**
     * float --> int
     *
     * @param data
     * @return
     */
    public static int floatToInt(float data) {
        int result = 0;
        try {
            // The cast truncates toward zero, so 2.9f gives 2 and -2.9f gives -2. NaN gives 0, and
            // values past the int range clamp to Integer.MIN_VALUE or Integer.MAX_VALUE.
            result = (int) data;
        } catch (Exception ignore) {
        }
        return result;
    }

    /**
     * long --> int
     *
     * @param data
     * @return
     */
    public static int longToInt(long data) {
        int result = 0;
        try {
            // The cast keeps only the low 32 bits; for example, 4294967297L gives 1.
            result = (int) data;
        } catch (Exception ignore) {
        }
        return result;
    }

    /**
     * String --> Int
     *
     * @param data
     * @return
     */
    public static double stringToInt(String data) {
        AppMethodBeat.i(452304);
        // Null or empty text returns 0 before any parsing is tried.
        if (TextUtils.isEmpty(data)) {
            AppMethodBeat.o(452304);
            return 0;
        }
        double result = 0;
        try {
            // Only whole-number text parses, so "12" gives 12.0. Text such as "1.5", or a number
            // past the int range, throws and leaves 0.
            result = Integer.parseInt(data);
        } catch (Exception ignore) {
        }
        AppMethodBeat.o(452304);
        return result;
    }

}
