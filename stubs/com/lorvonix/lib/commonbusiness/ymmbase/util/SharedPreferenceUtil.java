// Stand-in for the host's SharedPreferenceUtil: values in the named Android SharedPreferences file.
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.content.Context;

public class SharedPreferenceUtil {

    public static boolean get(Context context, String file, String key, boolean defaultValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static void put(Context context, String file, String key, boolean value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
