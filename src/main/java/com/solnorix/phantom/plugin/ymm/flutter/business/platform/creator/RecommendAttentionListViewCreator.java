/*
 * Creates the recommended-attention card list for "user_center/recommend_card" from the plugin
 * context, the view id, the args map and the owner. The host context is not used.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.creator;

import android.content.Context;

import com.solnorix.phantom.plugin.ymm.flutter.MBThreshApplication;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.recommendattention.RecommendAttentionListView;

import io.manbang.frontend.thresh.definitions.PlatformViewManager;

import java.util.Map;

public class RecommendAttentionListViewCreator implements PlatformViewManager.Creator {

  @Override
  public PlatformViewManager.ThreshPlatformView create(Context context, int viewId, Object args, PlatformViewManager.PlatformViewOwner owner) {
    // args must be a Map or null, or the cast throws a ClassCastException.
    return new RecommendAttentionListView(
        MBThreshApplication.getPluginContext(), viewId, (Map<?, ?>) args, owner
    );
  }

  @Override
  public String name() {
    return "user_center/recommend_card";
  }
}
