/*
 * An ABConfig entry whose key "thresh_closeEngineGroup" is the same for every module; its default
 * of 0 leaves the setting off.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.abconfigs;

import com.solnorix.phantom.plugin.ymm.flutter.definitions.ABConfig;

public class CloseEngineGroup implements ABConfig {

    @Override
    public String abKey(String moduleName) {
        return "thresh_closeEngineGroup";
    }

    @Override
    public int defaultValue() {
        return 0;
    }

    @Override
    public String desc() {
        return "强制关闭EngineGroup";
    }

}
