/*
 * Returns a new two-element list holding fresh DartExceptionBridge and JSExceptionBridge objects,
 * Dart first, with construction bracketed by AppMethodBeat enter and exit trace markers under one
 * id.
 */
package com.mb.auto;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.plugin.ymm.flutter.business.bridges.DartExceptionBridge;
import com.solnorix.phantom.plugin.ymm.flutter.business.bridges.JSExceptionBridge;

import java.util.ArrayList;
import java.util.List;

public final class FlutterBridgeAutoFactory {
    public static <T> List createAll() {
        AppMethodBeat.i(450203);
        List providers = new ArrayList<>();
        providers.add(new DartExceptionBridge());
        providers.add(new JSExceptionBridge());
        AppMethodBeat.o(450203);
        return providers;
    }
}
