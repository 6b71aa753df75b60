/*
 * Creates TraceDetailMapView instances for Thresh and reports the string from name as this
 * creator's identifier.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.creator;

import android.content.Context;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.plugin.ymm.flutter.MBThreshApplication;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.tracedetail.TraceDetailMapView;

import io.manbang.frontend.thresh.definitions.PlatformViewManager;

import java.util.Map;

public class TraceDetailMapViewCreator implements PlatformViewManager.Creator{

    @Override
    public PlatformViewManager.ThreshPlatformView create(Context context, int id, Object value, PlatformViewManager.PlatformViewOwner owner) {
        AppMethodBeat.i(453756);
        // Only the plugin context and the Map-cast value reach the view. The id, the context
        // argument and the owner are not used, and a value that is not a Map throws
        // ClassCastException.
        PlatformViewManager.ThreshPlatformView result = new TraceDetailMapView(MBThreshApplication.getPluginContext(), (Map) value);
        AppMethodBeat.o(453756);
        return result;
    }

    @Override
    public String name() {
        return "trade/trace_detail_map";
    }
}
