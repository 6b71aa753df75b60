/*
 * Supplies a new list of two freshly built long-connection actions, EventBusAction before
 * SchemaUrlAction, with construction traced between AppMethodBeat enter and exit markers that
 * share one id.
 */
package com.mb.auto;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.plugin.ymm.flutter.business.longconnection.action.EventBusAction;
import com.solnorix.phantom.plugin.ymm.flutter.business.longconnection.action.SchemaUrlAction;

import java.util.ArrayList;
import java.util.List;

public final class LongConnectionActionAutoFactory {
    public static <T> List createAll() {
        AppMethodBeat.i(450171);
        List providers = new ArrayList<>();
        providers.add(new EventBusAction());
        providers.add(new SchemaUrlAction());
        AppMethodBeat.o(450171);
        return providers;
    }
}
