/*
 * Returns a new list containing only a freshly built RepeatOpenIntercept, traced by paired
 * AppMethodBeat markers; callers get a distinct list and instance on each call.
 */
package com.mb.auto;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.plugin.ymm.flutter.business.routers.intercept.RepeatOpenIntercept;

import java.util.ArrayList;
import java.util.List;

public final class FlutterRouterInterceptAutoFactory {
    public static <T> List createAll() {
        AppMethodBeat.i(450012);
        List providers = new ArrayList<>();
        providers.add(new RepeatOpenIntercept());
        AppMethodBeat.o(450012);
        return providers;
    }
}
