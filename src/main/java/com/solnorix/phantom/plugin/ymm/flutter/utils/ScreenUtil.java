/*
 * Screen measurements for views: display size, dp/px conversion, status bar height and navigation
 * bar height. Navigation bar height is resolved in steps. getNavigationBarHeightIfRoom first reads
 * a brand-specific global setting through navigationGestureEnabled and getDeviceInfo.
 * getCurrentNavigationBarHeight then checks whether the activity's navigationBarBackground view is
 * visible before reading the system navigation_bar_height dimension. Every value comes from the
 * Context's resources, so results follow the current configuration, such as orientation.
 */
package com.solnorix.phantom.plugin.ymm.flutter.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class ScreenUtil {

    /** -------------------------------屏幕---------------------------------- */

    /**
     * 获取屏幕高度
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
        AppMethodBeat.i(452365);
        // The height comes from the resources' DisplayMetrics, so it swaps with the width when
        // orientation changes.
        int result = context.getResources().getDisplayMetrics().heightPixels;
        AppMethodBeat.o(452365);
        return result;
    }

    /**
     * 获取屏幕宽度
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        AppMethodBeat.i(452366);
        int result = context.getResources().getDisplayMetrics().widthPixels;
        AppMethodBeat.o(452366);
        return result;
    }


    /**
     * dp转px
     * @param context
     * @param dpVal
     * @return
     */
    public static int dp2px(Context context, float dpVal) {
        AppMethodBeat.i(452367);
        // applyDimension multiplies the value by density, and adding 0.5f before the cast rounds
        // to the nearest pixel. For example, 10dp at density 2.75 is 27.5, plus 0.5 is 28.0, which
        // casts to 28.
        int px = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics()) + 0.5f);
        AppMethodBeat.o(452367);
        return px;
    }

    /**
     * px转dp
     * @param context
     * @param pxVal
     * @return
     */
    public static int px2dp(Context context,float pxVal) {
        AppMethodBeat.i(452368);
        final float scale = context.getResources().getDisplayMetrics().density;
        // The same rounding runs in reverse. For example, 100px at density 3.0 is 33.33, plus 0.5
        // is 33.83, which casts to 33.
        int dp = (int) (pxVal / scale + 0.5f);
        AppMethodBeat.o(452368);
        return dp;
    }

    /**
     * 获取虚拟按键的高度
     * @param context
     * @return
     */
    public static int getNavigationBarHeight(Context context) {
        AppMethodBeat.i(452369);
        Resources resources = context.getResources();
        // Looks up the platform dimen by name; getIdentifier returns 0 when no such resource
        // exists.
        int resourceId = resources.getIdentifier( "navigation_bar_height", "dimen", "android");
        // -1 signals that the dimen was not found, unlike getStatusHeight, which falls back to 0.
        int height = -1;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        AppMethodBeat.o(452369);
        return height;
    }

    /**
     * 获取状态栏高度
     * @param context
     * @return
     */
    public static int getStatusHeight(Context context) {
        AppMethodBeat.i(452370);
        // Stays 0 when the status_bar_height dimen cannot be found.
        int statusHeight = 0;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = resources.getDimensionPixelSize(resourceId);
        }
        AppMethodBeat.o(452370);
        return statusHeight;
    }


    /**
     * 只有存在虚拟按键时有效，不存在虚拟键盘返回0
     * @param context
     * @return
     */
    public static int getNavigationBarHeightIfRoom(Context context) {
        AppMethodBeat.i(452371);
        // When the brand's gesture setting is on, 0 is returned without looking at the bar.
        if (navigationGestureEnabled(context)) {
            AppMethodBeat.o(452371);
            return 0;
        }
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException. The result can also be -1 when the bar is shown but its dimen is
        // missing.
        int currentNavigationBarHeight = getCurrentNavigationBarHeight((Activity) context);
        AppMethodBeat.o(452371);
        return currentNavigationBarHeight;
    }

    /**
     * 判断系统是否开启了手势导航（此时不显示虚拟按键）
     * @param context
     * @return
     */
    public static boolean navigationGestureEnabled(Context context) {
        AppMethodBeat.i(452372);
        // Reads the brand-chosen key with a default of 0, so a missing key counts as gesture
        // navigation off. Any non-zero value counts as on.
        int setting = Settings.Global.getInt(context.getContentResolver(), getDeviceInfo(), 0);
        boolean enabled = setting != 0;
        AppMethodBeat.o(452372);
        return enabled;
    }

    /**
     * 各个手机厂商定义的虚拟按键开启状态的键值
     * @return
     */
    public static String getDeviceInfo() {
        AppMethodBeat.i(452373);
        // Brand matching ignores case, so "Xiaomi" picks force_fsg_nav_bar. An empty brand and any
        // unlisted brand share the navigationbar_is_min key.
        String brand = android.os.Build.BRAND;
        if (TextUtils.isEmpty(brand)) {
            AppMethodBeat.o(452373);
            return "navigationbar_is_min";
        }
        if (brand.equalsIgnoreCase("HUAWEI")) {
            AppMethodBeat.o(452373);
            return "navigationbar_is_min";
        } else if (brand.equalsIgnoreCase("XIAOMI")) {
            AppMethodBeat.o(452373);
            return "force_fsg_nav_bar";
        } else if (brand.equalsIgnoreCase("VIVO")) {
            AppMethodBeat.o(452373);
            return "navigation_gesture_on";
        } else if (brand.equalsIgnoreCase("OPPO")) {
            AppMethodBeat.o(452373);
            return "navigation_gesture_on";
        } else {
            AppMethodBeat.o(452373);
            return "navigationbar_is_min";
        }
    }

    /**
     * 获取当前虚拟按键的高度
     * @param activity
     * @return
     */
    public static int getCurrentNavigationBarHeight(Activity activity) {
        AppMethodBeat.i(452374);
        // A hidden bar gives 0. A shown bar gives the dimen height, or -1 if
        // getNavigationBarHeight cannot find the dimen.
        if (isNavigationBarShown(activity)) {
            int navigationBarHeight = getNavigationBarHeight(activity);
            AppMethodBeat.o(452374);
            return navigationBarHeight;
        } else {
            AppMethodBeat.o(452374);
            return 0;
        }
    }

    /**
     * 判断虚拟按键是否显示
     * @param activity
     * @return
     */
    public static boolean isNavigationBarShown(Activity activity) {
        AppMethodBeat.i(452375);
        // If the window has no navigationBarBackground view, findViewById returns null, which is
        // treated as not shown.
        View view = activity.findViewById(android.R.id.navigationBarBackground);
        if (view == null) {
            AppMethodBeat.o(452375);
            return false;
        }
        int visible = view.getVisibility();
        AppMethodBeat.o(452375);
        // Only VISIBLE counts as shown; both GONE and INVISIBLE give false.
        return visible != View.GONE && visible != View.INVISIBLE;
    }
}
