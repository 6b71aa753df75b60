// Stand-in for the Thresh container's log helper: writes to android.util.Log.
package com.solnorix.phantom.mb.flutter.utils;

import android.util.Log;

public class HubbleLogUtil {
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void errorLog(String tag, String msg) {
        Log.e(tag, msg);
    }
}
