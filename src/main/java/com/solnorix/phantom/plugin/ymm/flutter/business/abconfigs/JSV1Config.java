/*
 * An ABConfig entry whose key starts with the module name, so "trade" gives
 * "tradeThreshV1Condition_useV1"; its default is 0.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.abconfigs;

import com.solnorix.phantom.plugin.ymm.flutter.definitions.ABConfig;

public class JSV1Config implements ABConfig {

    @Override
    public String abKey(String moduleName) {
        return moduleName + "ThreshV1Condition_useV1";
    }

    @Override
    public int defaultValue() {
        return 0;
    }

    @Override
    public String desc() {
        return "降级到JSV1版本";
    }

}
