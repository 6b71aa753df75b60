/*
 * Returns a new list of two fresh object proxies, IgnoreExceptionObjectProxy first and
 * AutoLogObjectProxy second, with the build timed between a matched AppMethodBeat enter and exit
 * pair.
 */
package com.mb.auto;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.plugin.ymm.flutter.commons.proxies.AutoLogObjectProxy;
import com.solnorix.phantom.plugin.ymm.flutter.commons.proxies.IgnoreExceptionObjectProxy;

import java.util.ArrayList;
import java.util.List;

public final class ProxyCreatorAutoFactory {
    public static <T> List createAll() {
        AppMethodBeat.i(450183);
        List providers = new ArrayList<>();
        providers.add(new IgnoreExceptionObjectProxy());
        providers.add(new AutoLogObjectProxy());
        AppMethodBeat.o(450183);
        return providers;
    }
}
