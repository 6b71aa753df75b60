/*
 * Creates the follow-cargo list view for "cargo_match/flutter_list_view", handing it the hosting
 * activity, the plugin context and the args map.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.creator;

import android.app.Activity;
import android.content.Context;

import com.solnorix.phantom.plugin.ymm.flutter.MBThreshApplication;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.FollowCargoView;

import io.manbang.frontend.thresh.definitions.PlatformViewManager;

import java.util.Map;

public class FollowCargoViewCreator implements PlatformViewManager.Creator {

  @Override
  public PlatformViewManager.ThreshPlatformView create(Context context, int viewId, Object args, PlatformViewManager.PlatformViewOwner owner) {
    // A context that is not an Activity makes this cast throw a ClassCastException.
    return new FollowCargoView((Activity) context, MBThreshApplication.getPluginContext(), (Map<?, ?>) args);
  }

  @Override
  public String name() {
    return "cargo_match/flutter_list_view";
  }
}
