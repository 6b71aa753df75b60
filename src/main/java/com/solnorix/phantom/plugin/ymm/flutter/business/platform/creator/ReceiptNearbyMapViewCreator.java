/*
 * Creates the common-marks map view for "trade/receipt_nearby_map_view", passing the plugin
 * context, the view id and the args unchanged.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.creator;

import android.content.Context;

import com.solnorix.phantom.plugin.ymm.flutter.MBThreshApplication;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.threshCommonMarks.ThreshCommonMarksMapView;

import io.manbang.frontend.thresh.definitions.PlatformViewManager;

import java.util.Map;

public class ReceiptNearbyMapViewCreator implements PlatformViewManager.Creator {

  @Override
  public PlatformViewManager.ThreshPlatformView create(Context context, int viewId, Object args, PlatformViewManager.PlatformViewOwner owner) {
    // Unlike the hcb creator, no "navLine" is added, and non-map args throw here rather than
    // becoming null.
    return new ThreshCommonMarksMapView(MBThreshApplication.getPluginContext(), viewId, (Map<?, ?>) args);
  }

  @Override
  public String name() {
    return "trade/receipt_nearby_map_view";
  }
}
