/*
 * Creates ThreshCommonMarksMapView instances for Thresh and reports the string from name as this
 * creator's identifier.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.creator;

import android.content.Context;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.plugin.ymm.flutter.MBThreshApplication;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.threshCommonMarks.ThreshCommonMarksMapView;

import io.manbang.frontend.thresh.definitions.PlatformViewManager;

import java.util.Map;

public class ThreshCommonMarksMapViewCreator implements PlatformViewManager.Creator {
    @Override
    public PlatformViewManager.ThreshPlatformView create(Context context, int id, Object value, PlatformViewManager.PlatformViewOwner owner) {
        AppMethodBeat.i(453759);
        // The view is built with the plugin context from MBThreshApplication rather than the
        // context argument. The value is cast to a raw Map, so a value that is not a Map throws
        // ClassCastException.
        PlatformViewManager.ThreshPlatformView result = new ThreshCommonMarksMapView(MBThreshApplication.getPluginContext(), id, (Map) value);
        AppMethodBeat.o(453759);
        return result;
    }

    @Override
    public String name() {
        return "trade/share_goods_map_view";
    }
}
