/*
 * Creates the common-marks map view for "trade/hcb_map_view". It is the same view class as the
 * receipt-nearby creator, but with "navLine" set to "1" in the args.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.creator;

import android.content.Context;

import com.solnorix.phantom.plugin.ymm.flutter.MBThreshApplication;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.threshCommonMarks.ThreshCommonMarksMapView;

import io.manbang.frontend.thresh.definitions.PlatformViewManager;

import java.util.Map;

public class HCBMapViewCreator implements PlatformViewManager.Creator {

    @Override
    public PlatformViewManager.ThreshPlatformView create(Context context, int viewId, Object args, PlatformViewManager.PlatformViewOwner owner) {
        // Non-map args leave this null, so the view is built with a null map instead of failing a
        // cast.
        Map<Object, Object> map = null;
        if (args instanceof Map) {
            map = ((Map<Object, Object>) args);
            // Writes into the caller's own map, overwriting any existing "navLine"; an
            // unmodifiable map would throw UnsupportedOperationException.
            map.put("navLine", "1");
        }
        return new ThreshCommonMarksMapView(MBThreshApplication.getPluginContext(), viewId, map);
    }

    @Override
    public String name() {
        return "trade/hcb_map_view";
    }
}
