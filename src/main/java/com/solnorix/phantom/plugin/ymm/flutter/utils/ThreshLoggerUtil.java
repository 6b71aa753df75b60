/*
 * Logging helper that forwards messages to Ymmlog at the verbose, debug, info, warning and error
 * levels. Each level has one form that uses the fixed tag ThreshLogger# and one that takes a tag
 * object, which getTag turns into a tag string. A null message or throwable is dropped without
 * calling Ymmlog.
 */
package com.solnorix.phantom.plugin.ymm.flutter.utils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.lorvonix.lib.log.statistics.Ymmlog;

/**
 * <p/>@Description: 日志收集工具类
 */
public class ThreshLoggerUtil {

    /**
     * Default tag, used by the single-argument forms and whenever the tag object is null.
     */
    private static final String TAG = "ThreshLogger#";

    public static void v(String msg) {
        AppMethodBeat.i(452285);
        // A null message is skipped, so nothing reaches Ymmlog; the other message methods apply
        // the same check.
        if (null != msg) {
            Ymmlog.v(TAG, msg);
        }
        AppMethodBeat.o(452285);
    }

    public static void v(Object tag, String msg) {
        AppMethodBeat.i(452286);
        if (null != msg) {
            Ymmlog.v(getTag(tag), msg);
        }
        AppMethodBeat.o(452286);
    }

    public static void d(String msg) {
        AppMethodBeat.i(452287);
        if (null != msg) {
            Ymmlog.d(TAG, msg);
        }
        AppMethodBeat.o(452287);
    }

    public static void d(Object tag, String msg) {
        AppMethodBeat.i(452288);
        if (null != msg) {
            Ymmlog.d(getTag(tag), msg);
        }
        AppMethodBeat.o(452288);
    }

    public static void i(String msg) {
        AppMethodBeat.i(452289);
        if (null != msg) {
            Ymmlog.i(TAG, msg);
        }
        AppMethodBeat.o(452289);
    }

    public static void i(Object tag, String msg) {
        AppMethodBeat.i(452290);
        if (null != msg) {
            Ymmlog.i(getTag(tag), msg);
        }
        AppMethodBeat.o(452290);
    }

    public static void w(String msg) {
        AppMethodBeat.i(452291);
        if (null != msg) {
            Ymmlog.w(TAG, msg);
        }
        AppMethodBeat.o(452291);
    }

    public static void w(Object tag, String msg) {
        AppMethodBeat.i(452292);
        if (null != msg) {
            Ymmlog.w(getTag(tag), msg);
        }
        AppMethodBeat.o(452292);
    }

    public static void w(Object tag, Throwable throwable) {
        AppMethodBeat.i(452293);
        if (null != throwable) {
            // The throwable's own message is passed as the log text along with the throwable. That
            // message may be null for throwables built without one.
            Ymmlog.w(getTag(tag), throwable.getMessage(), throwable);
        }
        AppMethodBeat.o(452293);
    }

    public static void e(String msg) {
        AppMethodBeat.i(452294);
        if (null != msg) {
            Ymmlog.e(TAG, msg);
        }
        AppMethodBeat.o(452294);
    }

    public static void e(Object tag, String msg) {
        AppMethodBeat.i(452295);
        if (null != msg) {
            Ymmlog.e(getTag(tag), msg);
        }
        AppMethodBeat.o(452295);
    }

    public static void e(Object tag, Throwable throwable) {
        AppMethodBeat.i(452296);
        if (null != throwable) {
            Ymmlog.e(getTag(tag), throwable.getMessage(), throwable);
        }
        AppMethodBeat.o(452296);
    }

    /**
     * Chooses a tag string for any object. For example, null gives "ThreshLogger#", the String
     * "Router" gives "Router", and an instance of a class named MainActivity gives "MainActivity".
     */
    private static String getTag(Object tag) {
        AppMethodBeat.i(452297);
        if (null == tag) {
            AppMethodBeat.o(452297);
            return TAG;
        }
        // getSimpleName is empty for anonymous classes, so such tag objects produce an empty tag.
        String simpleClassName = tag.getClass().getSimpleName();
        // A String tag is used as its own text instead of becoming the literal class name
        // "String".
        if ("String".equals(simpleClassName)) {
            AppMethodBeat.o(452297);
            return tag.toString();
        }
        AppMethodBeat.o(452297);
        return simpleClassName;
    }

}
