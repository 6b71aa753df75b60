package com.mb.auto;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.plugin.ymm.flutter.business.decorators.quickjs.QuickJSDecorator;
import com.solnorix.phantom.plugin.ymm.flutter.business.decorators.transparentplatformview.UseTransparentPlatformView;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects two decorators as new instances, in the order they are added below.
 */
public final class OwnerDecoratorAutoFactory {
    public static <T> List createAll() {
        AppMethodBeat.i(450159);
        List providers = new ArrayList<>();
        // The returned list keeps add order. Moving a line changes that decorator's position for
        // anything that iterates the list.
        providers.add(new QuickJSDecorator());
        providers.add(new UseTransparentPlatformView());
        AppMethodBeat.o(450159);
        return providers;
    }
}
