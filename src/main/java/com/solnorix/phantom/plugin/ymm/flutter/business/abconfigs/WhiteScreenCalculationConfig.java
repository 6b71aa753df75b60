/*
 * An ABConfig entry with the key "dart_whiteScreenCalculation", which ignores moduleName; its
 * default value is 1.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.abconfigs;

import com.solnorix.phantom.plugin.ymm.flutter.definitions.ABConfig;

public class WhiteScreenCalculationConfig implements ABConfig {

    @Override
    public String abKey(String moduleName) {
        return "dart_whiteScreenCalculation";
    }

    @Override
    public int defaultValue() {
        return 1;
    }

    @Override
    public String desc() {
        return "使用Dart检测白屏";
    }

}
