package com.solnorix.phantom.plugin.ymm.flutter.business.nativeability.impls;

import android.content.Context;

import io.manbang.frontend.thresh.definitions.NativeAbility;
import io.manbang.frontend.thresh.definitions.PlatformViewManager;
import io.manbang.frontend.thresh.definitions.ThreshOwner;

import java.util.Map;

/**
 * Passes a page's command (methodName, methodParams, ...) to the onRefresh of the page's platform
 * view whose id is "viewId"; the view's events go back to the page.
 */
public class RefreshNativeViewAbility implements NativeAbility {

    @Override
    public String name() {
        return "refreshNativeView";
    }

    @Override
    public void call(Context context, ThreshOwner owner, Map<String, Object> params, Result result) {
        Object viewId = params.get("viewId");
        PlatformViewManager.ThreshPlatformView view =
                viewId instanceof Number ? owner.getPlatformView(((Number) viewId).intValue()) : null;
        if (view != null) {
            view.onRefresh(owner, params);
        }
        result.success(view != null);
    }
}
