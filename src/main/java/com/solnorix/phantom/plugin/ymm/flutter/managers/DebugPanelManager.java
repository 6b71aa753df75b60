package com.solnorix.phantom.plugin.ymm.flutter.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

/**
 * Local debug settings of one module (bundle): the ip and port its bundle is served from and
 * whether local debug is on. Kept in preferences under the module name.
 */
public class DebugPanelManager {

    private final String moduleName;

    private DebugPanelManager(String moduleName) {
        this.moduleName = moduleName;
    }

    public static DebugPanelManager getInstance(String moduleName) {
        return new DebugPanelManager(moduleName);
    }

    public void save(String ip, String port, boolean localDebug) {
        preferences().edit()
                .putString(moduleName + "_ip", ip)
                .putString(moduleName + "_port", port)
                .putBoolean(moduleName + "_localDebug", localDebug)
                .apply();
    }

    public boolean isLocalDebug() {
        return preferences().getBoolean(moduleName + "_localDebug", false);
    }

    public String getIp() {
        return preferences().getString(moduleName + "_ip", "");
    }

    public String getPort() {
        return preferences().getString(moduleName + "_port", "");
    }

    private SharedPreferences preferences() {
        return ContextUtil.get().getSharedPreferences("thresh_debug_panel", Context.MODE_PRIVATE);
    }
}
