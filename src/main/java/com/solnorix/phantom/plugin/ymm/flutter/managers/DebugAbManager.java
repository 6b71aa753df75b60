package com.solnorix.phantom.plugin.ymm.flutter.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

/**
 * AB values forced on the debug screen, kept in preferences by AB key.
 */
public class DebugAbManager {

    private static final DebugAbManager instance = new DebugAbManager();

    public static DebugAbManager getInstance() {
        return instance;
    }

    public void forceSetAbConfig(String abKey, boolean value) {
        preferences().edit().putBoolean(abKey, value).apply();
    }

    /**
     * The forced value of the key, or defaultValue when none was forced.
     */
    public boolean getForceAbValue(String abKey, boolean defaultValue) {
        return preferences().getBoolean(abKey, defaultValue);
    }

    private SharedPreferences preferences() {
        return ContextUtil.get().getSharedPreferences("thresh_debug_ab", Context.MODE_PRIVATE);
    }
}
