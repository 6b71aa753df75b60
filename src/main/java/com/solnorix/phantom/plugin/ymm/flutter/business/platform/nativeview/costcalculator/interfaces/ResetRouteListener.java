package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.costcalculator.interfaces;

import java.util.Map;

/**
 * Switches the shown route to the one methodParams names by its "index".
 */
public interface ResetRouteListener {
    void onResetRoute(Map methodParams);
}
