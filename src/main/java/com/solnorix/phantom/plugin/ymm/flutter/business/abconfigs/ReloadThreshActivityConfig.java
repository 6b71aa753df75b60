/*
 * An ABConfig entry with the key "thresh_reload_activity", the same for any moduleName passed in;
 * its default value is 1.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.abconfigs;

import com.solnorix.phantom.plugin.ymm.flutter.definitions.ABConfig;

public class ReloadThreshActivityConfig implements ABConfig {
    @Override
    public String abKey(String moduleName) {
        return "thresh_reload_activity";
    }

    @Override
    public int defaultValue() {
        return 1;
    }

    @Override
    public String desc() {
        return "reload触发页面重启";
    }
}
