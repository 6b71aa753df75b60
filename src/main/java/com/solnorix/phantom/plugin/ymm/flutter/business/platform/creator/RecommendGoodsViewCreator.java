/*
 * Creates the recommended-goods view for "trade/recommend_goods_view" from the args map.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.creator;

import android.content.Context;

import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.RecommendGoodsView;

import io.manbang.frontend.thresh.definitions.PlatformViewManager;

import java.util.Map;

public class RecommendGoodsViewCreator implements PlatformViewManager.Creator {

  @Override
  public PlatformViewManager.ThreshPlatformView create(Context context, int viewId, Object args, PlatformViewManager.PlatformViewOwner owner) {
    // Unlike most creators here, this one passes the host context instead of the plugin context.
    return new RecommendGoodsView(context, (Map<?, ?>) args);
  }

  @Override
  public String name() {
    return "trade/recommend_goods_view";
  }
}
