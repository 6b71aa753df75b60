/*
 * Wraps each owner it is given so that its script load runs through QuickJS bytecode bundles. The
 * constructor hands the base decorator a factory: that factory wraps the owner in OwnerDecorator
 * and then passes the result through the QuickJS mode-state decorator. When loadScript is called,
 * OwnerDecorator resolves a router from the module name and builds a ThreshJSBundle from that
 * router and the plugin context. It then picks one of two bundle creators and forwards that
 * creator's loader to the wrapped owner.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.decorators.quickjs;

import android.content.Context;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.mb.flutter.definition.ThreshRouter;
import com.solnorix.phantom.plugin.ymm.flutter.MBThreshApplication;
import com.solnorix.phantom.plugin.ymm.flutter.business.decorators.MBThreshOwnerDecorator;
import com.solnorix.phantom.plugin.ymm.flutter.business.decorators.quickjs.creators.QuickJS2XLoadJsBundleCreator;
import com.solnorix.phantom.plugin.ymm.flutter.business.decorators.quickjs.creators.QuickJSLoadJsBundleCreator;
import com.solnorix.phantom.plugin.ymm.flutter.commons.ThreshJSBundle;
import com.solnorix.phantom.plugin.ymm.flutter.utils.ThreshRouterUtil;

import io.manbang.frontend.thresh.commons.bases.BaseThreshOwnerDecorator;
import io.manbang.frontend.thresh.definitions.ThreshOwner;
import io.manbang.frontend.thresh.impls.threshowners.commonthreshowner.definition.JSModule;
import io.manbang.frontend.thresh.managers.ThreshModeStateManager;

import java.util.ArrayList;

/**
 * 使用 QuickJS 运行 RN 代码
 */
public class QuickJSDecorator extends MBThreshOwnerDecorator {

    public QuickJSDecorator() {
        super((name, owner) -> {
            AppMethodBeat.i(455875);
            // OwnerDecorator is built before the QuickJS mode decorator runs, so this factory
            // returns whatever decorate yields around it.
            ThreshOwner ret = ThreshModeStateManager.ThreshModeStateDecorator.QuickJS.decorate(name, new OwnerDecorator(owner));
            AppMethodBeat.o(455875);
            return ret;
        });
        AppMethodBeat.i(455874);
        AppMethodBeat.o(455874);
    }

    @Override
    public boolean needDecorate(Context context, String modName) {
        // Returns true for every context and module name, so this decorator is never skipped.
        return true;
    }

    private static class OwnerDecorator extends BaseThreshOwnerDecorator {

        private final Context context;

        public OwnerDecorator(ThreshOwner owner) {
            super(owner);
            AppMethodBeat.i(455881);
            // Uses the plugin context rather than a context from the owner, captured once for both
            // the bundle check and the creators.
            context = MBThreshApplication.getPluginContext();
            AppMethodBeat.o(455881);
        }

        @Override
        public void loadScript(JSModule.LoadScriptInterface load) {
            AppMethodBeat.i(455882);
            ThreshRouter router = ThreshRouterUtil.parseWithBundleName(getModuleName(), new ArrayList<>());
            // A null parse result falls back to a default router, so the bundle and creators below
            // always receive a router object.
            if (router == null) {
                router = new ThreshRouter();
            }

            // 如果是有 2.x 字节码产物的 RN2.x，使用相应的 CreateLoad
            ThreshJSBundle jsBundle = new ThreshJSBundle(router, context);
            // Both conditions must hold for the 2.x creator: a 2.x bundle without a 2.x bytecode
            // product, or a bundle that has the product but is not React 2.x, takes the default
            // path.
            if (jsBundle.hasTBC2XProduct() && jsBundle.isReact2x()) {
                super.loadScript(new QuickJS2XLoadJsBundleCreator(context).create(router));
            } else { // 否则使用默认字节码路径的 CreateLoad
                super.loadScript(new QuickJSLoadJsBundleCreator(context).create(router));
            }
            AppMethodBeat.o(455882);
        }
    }
}
