/*
 * Returns a new single-element list with a fresh MBBridgeAbility, built between trace enter and
 * exit markers; nothing is cached, so repeated calls give different instances.
 */
package com.mb.auto;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.plugin.ymm.flutter.business.nativeability.impls.bridgeability.MBBridgeAbility;

import java.util.ArrayList;
import java.util.List;

public final class BridgeNativeAbilityAutoFactory {
    public static <T> List createAll() {
        AppMethodBeat.i(450193);
        List providers = new ArrayList<>();
        providers.add(new MBBridgeAbility());
        AppMethodBeat.o(450193);
        return providers;
    }
}
