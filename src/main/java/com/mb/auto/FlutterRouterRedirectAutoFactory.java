package com.mb.auto;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public final class FlutterRouterRedirectAutoFactory {
    /**
     * Returns a new, empty list: the five business redirects are left out.
     */
    public static <T> List createAll() {
        AppMethodBeat.i(450177);
        List providers = new ArrayList<>();
        AppMethodBeat.o(450177);
        return providers;
    }
}
