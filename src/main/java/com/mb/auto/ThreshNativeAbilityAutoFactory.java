package com.mb.auto;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.plugin.ymm.flutter.business.nativeability.impls.CallNativeAbility;
import com.solnorix.phantom.plugin.ymm.flutter.business.nativeability.impls.RefreshNativeViewAbility;
import com.solnorix.phantom.plugin.ymm.flutter.business.nativeability.impls.ReloadNativeAbility;
import com.solnorix.phantom.plugin.ymm.flutter.business.nativeability.impls.SendDataAbility;

import java.util.ArrayList;
import java.util.List;

public final class ThreshNativeAbilityAutoFactory {
    /**
     * Returns four abilities, with ReloadNativeAbility first. The enter and exit marker ids match,
     * so the trace for this method stays paired.
     */
    public static <T> List createAll() {
        AppMethodBeat.i(451055);
        List providers = new ArrayList<>();
        providers.add(new ReloadNativeAbility());
        providers.add(new CallNativeAbility());
        providers.add(new RefreshNativeViewAbility());
        providers.add(new SendDataAbility());
        AppMethodBeat.o(451055);
        return providers;
    }
}
