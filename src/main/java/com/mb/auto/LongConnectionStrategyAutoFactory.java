/*
 * Returns a new list of two fresh long-connection strategies, built between paired trace markers.
 */
package com.mb.auto;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.plugin.ymm.flutter.business.longconnection.strategy.DefaultStrategy;
import com.solnorix.phantom.plugin.ymm.flutter.business.longconnection.strategy.StackTopStrategy;

import java.util.ArrayList;
import java.util.List;

public final class LongConnectionStrategyAutoFactory {
    public static <T> List createAll() {
        AppMethodBeat.i(450212);
        // DefaultStrategy is added first and StackTopStrategy second, and anything that walks the
        // list in order sees them in that sequence.
        List providers = new ArrayList<>();
        providers.add(new DefaultStrategy());
        providers.add(new StackTopStrategy());
        AppMethodBeat.o(450212);
        return providers;
    }
}
