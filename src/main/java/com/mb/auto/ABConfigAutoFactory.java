/*
 * Builds a new mutable ArrayList holding one freshly constructed instance of each of ten A/B
 * config classes and hands it to the caller, who then owns it. The single static method is
 * bracketed by Matrix AppMethodBeat enter and exit markers that share one id, so the build is
 * traced as one method. No state is kept between calls, so each call yields distinct objects.
 */
package com.mb.auto;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.plugin.ymm.flutter.business.abconfigs.CloseEngineGroup;
import com.solnorix.phantom.plugin.ymm.flutter.business.abconfigs.HybridModeConfig;
import com.solnorix.phantom.plugin.ymm.flutter.business.abconfigs.JSV1Config;
import com.solnorix.phantom.plugin.ymm.flutter.business.abconfigs.MerchantFlutterToRN;
import com.solnorix.phantom.plugin.ymm.flutter.business.abconfigs.QuickJsConfig;
import com.solnorix.phantom.plugin.ymm.flutter.business.abconfigs.ReloadThreshActivityConfig;
import com.solnorix.phantom.plugin.ymm.flutter.business.abconfigs.TransparentPlatformConfig;
import com.solnorix.phantom.plugin.ymm.flutter.business.abconfigs.UseDartV2Config;
import com.solnorix.phantom.plugin.ymm.flutter.business.abconfigs.UseReactModuleConfig;
import com.solnorix.phantom.plugin.ymm.flutter.business.abconfigs.WhiteScreenCalculationConfig;

import java.util.ArrayList;
import java.util.List;

public final class ABConfigAutoFactory {
    public static <T> List createAll() {
        AppMethodBeat.i(451034);
        // Items land in add order, so index 0 is always MerchantFlutterToRN and index 9 is
        // QuickJsConfig; reordering these lines reorders the result.
        List providers = new ArrayList<>();
        providers.add(new MerchantFlutterToRN());
        providers.add(new TransparentPlatformConfig());
        providers.add(new UseReactModuleConfig());
        providers.add(new WhiteScreenCalculationConfig());
        providers.add(new HybridModeConfig());
        providers.add(new ReloadThreshActivityConfig());
        providers.add(new UseDartV2Config());
        providers.add(new JSV1Config());
        providers.add(new CloseEngineGroup());
        providers.add(new QuickJsConfig());
        AppMethodBeat.o(451034);
        return providers;
    }
}
