/*
 * Serves the page's "reload" native call. It recreates the hosting activity when the call came
 * with an Activity context and the ReloadThreshActivityConfig test is on for the page's module.
 * Otherwise it reloads the thresh page in place.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.nativeability.impls;

import android.app.Activity;
import android.content.Context;

import com.solnorix.phantom.plugin.ymm.flutter.business.abconfigs.ReloadThreshActivityConfig;
import com.solnorix.phantom.plugin.ymm.flutter.managers.ABConfigManager;

import io.manbang.frontend.thresh.definitions.NativeAbility;
import io.manbang.frontend.thresh.definitions.ThreshOwner;

import java.util.Map;

/**
 * Reloads the page; when ReloadThreshActivityConfig is on for its module, restarts the page's
 * activity instead.
 */
public class ReloadNativeAbility implements NativeAbility {

    @Override
    public String name() {
        // The name the page uses to call this ability.
        return "reload";
    }

    @Override
    public void call(Context context, ThreshOwner owner, Map<String, Object> params, Result result) {
        // A new config object is built for each call, and the test is per module, so one module
        // can restart its activity while another only reloads.
        if (context instanceof Activity
                && ABConfigManager.getInstance().isUseAB(new ReloadThreshActivityConfig(), owner.getModuleName())) {
            ((Activity) context).recreate();
        } else {
            // Taken also when context is not an Activity, since only an activity can be recreated.
            owner.reload();
        }
        // Answers null in both branches right after asking for the reload; the answer does not
        // wait for the page to come back.
        result.success(null);
    }
}
