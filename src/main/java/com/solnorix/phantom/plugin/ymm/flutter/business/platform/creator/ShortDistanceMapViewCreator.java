/*
 * Creates the short-distance map view for "trade/short_distance_map_view" from the plugin context
 * and the args map. The host context, view id and owner are not used.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.creator;

import android.content.Context;

import com.solnorix.phantom.plugin.ymm.flutter.MBThreshApplication;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.shortdistance.ShortDistanceMapView;

import io.manbang.frontend.thresh.definitions.PlatformViewManager;

import java.util.Map;

public class ShortDistanceMapViewCreator implements PlatformViewManager.Creator {

  @Override
  public PlatformViewManager.ThreshPlatformView create(Context context, int viewId, Object args, PlatformViewManager.PlatformViewOwner owner) {
    // args must be a Map or null, or the cast throws.
    return new ShortDistanceMapView(MBThreshApplication.getPluginContext(),(Map<?, ?>) args);
  }

  @Override
  public String name() {
    return "trade/short_distance_map_view";
  }
}
