package com.mb.auto;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.plugin.ymm.flutter.business.events.CallThreshEvent;
import com.solnorix.phantom.plugin.ymm.flutter.business.events.JumpUrlAndFinishEvent;
import com.solnorix.phantom.plugin.ymm.flutter.business.events.JumpUrlEvent;

import java.util.ArrayList;
import java.util.List;

public final class EventActuatorAutoFactory {
    /**
     * Returns three new event objects in add order. There is no try/finally, so if a constructor
     * throws, o is skipped and the exception reaches the caller.
     */
    public static <T> List createAll() {
        AppMethodBeat.i(450201);
        List providers = new ArrayList<>();
        providers.add(new CallThreshEvent());
        providers.add(new JumpUrlAndFinishEvent());
        providers.add(new JumpUrlEvent());
        AppMethodBeat.o(450201);
        return providers;
    }
}
