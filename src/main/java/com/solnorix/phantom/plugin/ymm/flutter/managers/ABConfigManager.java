package com.solnorix.phantom.plugin.ymm.flutter.managers;

import com.solnorix.phantom.plugin.ymm.flutter.business.abconfigs.TransparentPlatformConfig;
import com.solnorix.phantom.plugin.ymm.flutter.business.abconfigs.WhiteScreenCalculationConfig;
import com.solnorix.phantom.plugin.ymm.flutter.definitions.ABConfig;

/**
 * AB switches of the container. A config is on when its value is 1; a value forced on the debug
 * screen (DebugAbManager) wins over the config's own value.
 */
public class ABConfigManager {

    private static final ABConfigManager instance = new ABConfigManager();

    public static ABConfigManager getInstance() {
        return instance;
    }

    public boolean isUseAB(ABConfig config, String moduleName) {
        return DebugAbManager.getInstance().getForceAbValue(config.abKey(moduleName), config.defaultValue() == 1);
    }

    public boolean isUseTransparentPlatformView() {
        return isUseAB(new TransparentPlatformConfig(), null);
    }

    public boolean isDartWhiteScreenCalculation() {
        return isUseAB(new WhiteScreenCalculationConfig(), null);
    }
}
