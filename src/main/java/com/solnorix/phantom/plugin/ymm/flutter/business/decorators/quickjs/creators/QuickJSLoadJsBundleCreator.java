/*
 * Supplies the bundle path and bytecode flag that CommonLoadJsBundleCreator uses when it builds a
 * loader. QuickJSDecorator uses this creator whenever a bundle lacks a 2.x bytecode product or is
 * not React 2.x.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.decorators.quickjs.creators;

import android.content.Context;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.mb.flutter.definition.ThreshRouter;
import com.solnorix.phantom.plugin.ymm.flutter.commons.CommonLoadJsBundleCreator;
import com.solnorix.phantom.plugin.ymm.flutter.utils.ThreshRouterUtil;

public class QuickJSLoadJsBundleCreator extends CommonLoadJsBundleCreator {

    public QuickJSLoadJsBundleCreator(Context context) {
        super(context);
    }

    @Override
    protected boolean isByteCode() {
        // Reports the bundle at jsBundlePath as bytecode to the base creator, the same as the 2.x
        // creator.
        return true;
    }

    @Override
    protected String jsBundlePath(ThreshRouter router) {
        AppMethodBeat.i(455876);
        // Uses the default bytecode path. The 2.x path is taken only by
        // QuickJS2XLoadJsBundleCreator.
        String ret = ThreshRouterUtil.getBundleTBCPath(router);
        AppMethodBeat.o(455876);
        return ret;
    }
}
