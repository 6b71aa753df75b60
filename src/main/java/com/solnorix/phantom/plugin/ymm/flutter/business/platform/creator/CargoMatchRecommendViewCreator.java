/*
 * Creates the cargo-match recommendation view for "cargo_match/recommend_goods_view" from the
 * hosting activity, the plugin context, the args map and the owner.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.creator;

import android.app.Activity;
import android.content.Context;

import com.solnorix.phantom.plugin.ymm.flutter.MBThreshApplication;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.recommend.CargoMatchRecommendView;

import io.manbang.frontend.thresh.definitions.PlatformViewManager;

import java.util.Map;

public class CargoMatchRecommendViewCreator implements PlatformViewManager.Creator {

  @Override
  public PlatformViewManager.ThreshPlatformView create(Context context, int viewId, Object args, PlatformViewManager.PlatformViewOwner owner) {
    // The context must be an Activity, or the cast throws a ClassCastException; the view id is not
    // used.
    return new CargoMatchRecommendView(
      (Activity) context,
      MBThreshApplication.getPluginContext(),
      (Map<?, ?>) args,
      owner
    );
  }

  @Override
  public String name() {
    return "cargo_match/recommend_goods_view";
  }
}
