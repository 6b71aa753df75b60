/*
 * An ABConfig entry with the key "thresh_useQuickJSv2", shared by all modules; its default value
 * is 1.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.abconfigs;

import com.solnorix.phantom.plugin.ymm.flutter.definitions.ABConfig;

public class QuickJsConfig implements ABConfig {

    @Override
    public String abKey(String moduleName) {
        return "thresh_useQuickJSv2";
    }

    @Override
    public int defaultValue() {
        return 1;
    }

    @Override
    public String desc() {
        return "开启QuickJS";
    }

}
