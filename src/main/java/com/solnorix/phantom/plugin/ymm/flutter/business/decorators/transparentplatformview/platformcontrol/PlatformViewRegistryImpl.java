/*
 * Holds platform view factories keyed by view type id for the controller to look up during
 * creation; the first registration for a type wins.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.decorators.transparentplatformview.platformcontrol;

import io.flutter.plugin.platform.PlatformViewFactory;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.util.HashMap;
import java.util.Map;

class PlatformViewRegistryImpl implements PlatformViewRegistry {
    private final Map<String, PlatformViewFactory> viewFactories =
            new HashMap<>();

    @Override
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        // A duplicate id is refused, leaving the earlier factory in place.
        if (viewFactories.containsKey(viewTypeId)) {
            return false;
        }
        viewFactories.put(viewTypeId, factory);
        return true;
    }

    PlatformViewFactory getFactory(String viewTypeId) {
        // Returns null for an unregistered type.
        return viewFactories.get(viewTypeId);
    }
}
