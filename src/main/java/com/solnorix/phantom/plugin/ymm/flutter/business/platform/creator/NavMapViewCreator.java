/*
 * Creates the navigation map view for "mbmap/nav_map_view" from the plugin context, the args map
 * and the owner. The host context and view id are not used.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.creator;

import android.content.Context;

import com.solnorix.phantom.plugin.ymm.flutter.MBThreshApplication;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.NavMapView;

import io.manbang.frontend.thresh.definitions.PlatformViewManager;

import java.util.Map;

public class NavMapViewCreator implements PlatformViewManager.Creator {

  @Override
  public PlatformViewManager.ThreshPlatformView create(Context context, int viewId, Object args, PlatformViewManager.PlatformViewOwner owner) {
    // args must be a Map or null, or the cast throws.
    return new NavMapView(MBThreshApplication.getPluginContext(), (Map<?, ?>) args, owner);
  }

  @Override
  public String name() {
    return "mbmap/nav_map_view";
  }
}
