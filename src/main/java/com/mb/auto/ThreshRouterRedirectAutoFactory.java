package com.mb.auto;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.plugin.ymm.flutter.business.routers.redirect.AllThreshPvRedirect;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the redirect objects, new on each call (the business redirects are left out).
 */
public final class ThreshRouterRedirectAutoFactory {
    public static <T> List createAll() {
        AppMethodBeat.i(450188);
        List providers = new ArrayList<>();
        providers.add(new AllThreshPvRedirect());
        AppMethodBeat.o(450188);
        return providers;
    }
}
