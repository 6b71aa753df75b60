/*
 * Supplies the bundle path and bytecode flag that CommonLoadJsBundleCreator uses when it builds a
 * loader for React 2.x bundles with a 2.x bytecode product; QuickJSDecorator picks this creator
 * only in that case.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.decorators.quickjs.creators;

import android.content.Context;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.mb.flutter.definition.ThreshRouter;
import com.solnorix.phantom.plugin.ymm.flutter.commons.CommonLoadJsBundleCreator;
import com.solnorix.phantom.plugin.ymm.flutter.utils.ThreshRouterUtil;

public class QuickJS2XLoadJsBundleCreator extends CommonLoadJsBundleCreator {

    public QuickJS2XLoadJsBundleCreator(Context context) {
        super(context);
    }

    @Override
    protected boolean isByteCode() {
        // Reports the bundle at jsBundlePath as bytecode to the base creator, whatever the router
        // says.
        return true;
    }

    @Override
    protected String jsBundlePath(ThreshRouter router) {
        AppMethodBeat.i(455880);
        // Uses the 2.x bytecode product path rather than the default bytecode path used by
        // QuickJSLoadJsBundleCreator.
        String ret = ThreshRouterUtil.getBundleTBC2XPath(router);
        AppMethodBeat.o(455880);
        return ret;
    }
}
