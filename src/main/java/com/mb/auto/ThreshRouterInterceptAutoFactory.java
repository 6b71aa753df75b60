package com.mb.auto;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.plugin.ymm.flutter.business.routers.intercept.RepeatOpenIntercept;

import java.util.ArrayList;
import java.util.List;

public final class ThreshRouterInterceptAutoFactory {
    public static <T> List createAll() {
        AppMethodBeat.i(450208);
        List providers = new ArrayList<>();
        // The RepeatOpenIntercept here is a new instance, not the one from the Flutter intercept
        // factory.
        providers.add(new RepeatOpenIntercept());
        AppMethodBeat.o(450208);
        return providers;
    }
}
