// Stand-in for the Thresh JS runtime's MBJSIRuntime: keeps the transparent-platform-view flag and the view bounds the JS side reports.
package io.manbang.frontend.jscore.runtime;

import android.graphics.Rect;

import java.util.HashMap;
import java.util.Map;

public class MBJSIRuntime {
    private static volatile boolean useTransparentPlatformView;
    private static final Map<Integer, Rect> BOUNDS = new HashMap<>();

    public static void setUseTransparentPlatformViewFlag(boolean use) {
        useTransparentPlatformView = use;
    }

    public static boolean isUseTransparentPlatformView() {
        return useTransparentPlatformView;
    }

    /** Bounds the JS layout gives the platform view with this id. */
    public static synchronized void setTransparentPlatformViewBounds(Integer id, Rect bounds) {
        BOUNDS.put(id, bounds);
    }

    public static synchronized Rect getTransparentPlatformViewBounds(Integer id) {
        return BOUNDS.get(id);
    }
}
