/*
 * An ABConfig entry whose key wraps the module name, so "im" gives "react_im_useReact"; its
 * default value is 0.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.abconfigs;

import com.solnorix.phantom.plugin.ymm.flutter.definitions.ABConfig;

public class UseReactModuleConfig implements ABConfig {

    @Override
    public String abKey(String moduleName) {
        return "react_" + moduleName + "_useReact";
    }

    @Override
    public int defaultValue() {
        return 0;
    }

    @Override
    public String desc() {
        return "开启React2X";
    }
}
