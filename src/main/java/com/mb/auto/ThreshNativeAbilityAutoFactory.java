package com.mb.auto;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.plugin.ymm.flutter.business.nativeability.impls.RefreshNativeViewAbility;
import com.solnorix.phantom.plugin.ymm.flutter.business.nativeability.impls.ReloadNativeAbility;

import java.util.ArrayList;
import java.util.List;

public final class ThreshNativeAbilityAutoFactory {
    /**
     * Returns two abilities, with ReloadNativeAbility first. The enter and exit marker ids match,
     * so the trace for this method stays paired.
     */
    public static <T> List createAll() {
        AppMethodBeat.i(451055);
        List providers = new ArrayList<>();
        providers.add(new ReloadNativeAbility());
        providers.add(new RefreshNativeViewAbility());
        AppMethodBeat.o(451055);
        return providers;
    }
}
