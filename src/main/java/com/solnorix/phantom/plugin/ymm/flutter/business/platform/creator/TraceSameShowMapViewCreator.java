/*
 * Creates TraceSameShowMapView instances for Thresh and reports the string from name as this
 * creator's identifier.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.creator;

import android.content.Context;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.plugin.ymm.flutter.MBThreshApplication;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.tracesameshow.TraceSameShowMapView;

import io.manbang.frontend.thresh.definitions.PlatformViewManager;

import java.util.Map;

public class TraceSameShowMapViewCreator implements PlatformViewManager.Creator {
    @Override
    public PlatformViewManager.ThreshPlatformView create(Context context, int id, Object value, PlatformViewManager.PlatformViewOwner owner) {
        AppMethodBeat.i(453795);
        // As in the trace detail creator, the view gets the plugin context and the value cast to
        // Map. The id, the context argument and the owner are not passed on.
        PlatformViewManager.ThreshPlatformView result = new TraceSameShowMapView(MBThreshApplication.getPluginContext(), (Map) value);
        AppMethodBeat.o(453795);
        return result;
    }

    @Override
    public String name() {
        return "trade/trace_same_show_map";
    }
}
