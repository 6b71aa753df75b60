package com.mb.auto;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.plugin.ymm.flutter.business.routers.redirect.CompanyBasicInfoDetailRedirect;
import com.solnorix.phantom.plugin.ymm.flutter.business.routers.redirect.CompanyReceiptInfoRedirect;
import com.solnorix.phantom.plugin.ymm.flutter.business.routers.redirect.PayPasswordRedirect;
import com.solnorix.phantom.plugin.ymm.flutter.business.routers.redirect.PayResultRedirect;
import com.solnorix.phantom.plugin.ymm.flutter.business.routers.redirect.SendCaptchaRedirect;

import java.util.ArrayList;
import java.util.List;

public final class FlutterRouterRedirectAutoFactory {
    /**
     * Returns five redirects in add order. The list is new on each call, so anything iterating it
     * sees exactly this sequence. Reordering the adds changes that sequence.
     */
    public static <T> List createAll() {
        AppMethodBeat.i(450177);
        List providers = new ArrayList<>();
        providers.add(new CompanyBasicInfoDetailRedirect());
        providers.add(new PayPasswordRedirect());
        providers.add(new CompanyReceiptInfoRedirect());
        providers.add(new SendCaptchaRedirect());
        providers.add(new PayResultRedirect());
        AppMethodBeat.o(450177);
        return providers;
    }
}
