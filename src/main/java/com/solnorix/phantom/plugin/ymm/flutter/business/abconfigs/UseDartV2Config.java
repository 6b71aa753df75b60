/*
 * An ABConfig entry whose key starts with the module name, so "trade" gives
 * "tradeDartV2Condition_useDartV2"; its default is 0.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.abconfigs;

import com.solnorix.phantom.plugin.ymm.flutter.definitions.ABConfig;

public class UseDartV2Config implements ABConfig {

    @Override
    public String abKey(String moduleName) {
        return moduleName + "DartV2Condition_useDartV2";
    }

    @Override
    public int defaultValue() {
        return 0;
    }

    @Override
    public String desc() {
        return "开启DartV2";
    }

}
