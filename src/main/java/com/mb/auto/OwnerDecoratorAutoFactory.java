package com.mb.auto;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.plugin.ymm.flutter.business.decorators.Dart2XDecorator;
import com.solnorix.phantom.plugin.ymm.flutter.business.decorators.EngineGroupDecorator;
import com.solnorix.phantom.plugin.ymm.flutter.business.decorators.HybridDecorator;
import com.solnorix.phantom.plugin.ymm.flutter.business.decorators.PageDidShowInterceptorMBDecorator;
import com.solnorix.phantom.plugin.ymm.flutter.business.decorators.ReloadThreshDecorator;
import com.solnorix.phantom.plugin.ymm.flutter.business.decorators.RemoteDevtoolAddressMBDecorator;
import com.solnorix.phantom.plugin.ymm.flutter.business.decorators.ScaleFactorMBDecorator;
import com.solnorix.phantom.plugin.ymm.flutter.business.decorators.quickjs.QuickJSDecorator;
import com.solnorix.phantom.plugin.ymm.flutter.business.decorators.transparentplatformview.UseTransparentPlatformView;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects nine decorators as new instances, in the order they are added below.
 */
public final class OwnerDecoratorAutoFactory {
    public static <T> List createAll() {
        AppMethodBeat.i(450159);
        List providers = new ArrayList<>();
        // The returned list keeps add order: EngineGroupDecorator is first and
        // ReloadThreshDecorator is last. Moving a line changes that decorator's position for
        // anything that iterates the list.
        providers.add(new EngineGroupDecorator());
        providers.add(new RemoteDevtoolAddressMBDecorator());
        providers.add(new QuickJSDecorator());
        providers.add(new HybridDecorator());
        providers.add(new ScaleFactorMBDecorator());
        providers.add(new PageDidShowInterceptorMBDecorator());
        providers.add(new Dart2XDecorator());
        providers.add(new UseTransparentPlatformView());
        providers.add(new ReloadThreshDecorator());
        AppMethodBeat.o(450159);
        return providers;
    }
}
