/*
 * Writes debug messages to the Android log under one shared tag.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.utils;

import android.util.Log;

public class NavUtil {
    private static final String TAG = "Nav_biz_flutter";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
