/*
 * An activity that closes itself as soon as it is created; it is the landing page for routes that
 * an interceptor blocked. On Android 8.0 exactly, it first uses reflection to check whether the
 * window theme is translucent or floating. If so, it resets the activity's requested orientation
 * to unspecified before the framework's onCreate runs.
 */
package com.solnorix.phantom.plugin.ymm.flutter.managers.owners.routerowners.commonrouter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;

import com.solnorix.phantom.plugin.ymm.flutter.utils.PluginUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.YmmCompatActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 本Activity启动后立即结束自身，并在Android 8.0上规避系统Crash<br/>
 * <p>
 * Android 8.0问题。如果一个 Activity 透明， 即从主题继承 @android:style/Theme.Translucent 或有属性 windowIsTranslucent 为
 * true，则 Activity不允许是不定向的。如果移除 Activity的screenOrientation属性，或指定它是destroy的，
 * 则出现java.lang.IllegalStateException:Only fullscreen activities can request orientation 。
 * 如果你指定了一个非destroy的方向如SCREEN_ORIENTATION_PORTRAIT
 * 或SCREEN_ORIENTATION_LANDSCAPE，但系统却是强制方向如portrait启动。则出现 Only fullscreen opaque activities can request orientation
 */

public class FinishSelfActivity extends YmmCompatActivity {

    /**
     * The explicit intent is passed through PluginUtils.replacePackage before it is returned.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, FinishSelfActivity.class);
        intent = PluginUtils.replacePackage(intent);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come before super.onCreate, because that call is where Android 8.0 checks a
        // non-fullscreen activity's fixed orientation.
        dealAndroid8(this);
        super.onCreate(savedInstanceState);
        finish();
    }

    @SuppressLint("DiscouragedPrivateApi")
    public static void dealAndroid8(Context context) {
        // Only API level 26 (O) is handled; 8.1 (O_MR1) and every other level return immediately.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            return;
        }

        if (isTranslucentOrFloating(context)) {
            fixOrientation(context);
        }
    }

    /**
     * Reads the internal Window styleable array, resolves those attributes for the context, and
     * passes them to ActivityInfo's hidden static isTranslucentOrFloating. Any reflection failure
     * is logged, and the method returns false, so no orientation change is made.
     */
    @SuppressLint("PrivateApi")
    private static boolean isTranslucentOrFloating(Context context) {
        boolean isTranslucentOrFloating = false;
        try {
            int[] windowStyle = (int[]) Class
                    .forName("com.android.internal.R$styleable")
                    .getField("Window").get(null);
            TypedArray typedArray = context.obtainStyledAttributes(windowStyle);

            Method method = ActivityInfo.class
                    .getMethod("isTranslucentOrFloating", TypedArray.class);
            method.setAccessible(true);
            isTranslucentOrFloating = (boolean) method.invoke(null, typedArray);
            typedArray.recycle();
            method.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    /**
     * Reaches the Activity's private mActivityInfo field and sets its screenOrientation to
     * unspecified. It returns true on success and false after logging any exception.
     */
    private static boolean fixOrientation(Context context) {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) field.get(context);
            // The context must be an Activity, or field.get throws and false is returned.
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
