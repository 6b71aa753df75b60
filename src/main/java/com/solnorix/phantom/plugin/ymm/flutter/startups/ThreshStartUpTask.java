/*
 * Startup task that sets up the Thresh runtime. It first initializes Thresh with the Application,
 * then registers the generated factories for native bridges, platform views and native abilities
 * through the same Thresh.get() accessor. It then fixes the mode state and the decorator supplier,
 * points MBThresh at its engine-args factory, router parser and JS bundle loader, and installs a
 * print service. The task reports the name thresh_core and marks its errors as ignorable.
 */
package com.solnorix.phantom.plugin.ymm.flutter.startups;

import android.app.Application;

import com.mb.auto.BridgeNativeAbilityAutoFactory;
import com.mb.auto.FlutterEngineArgsAutoFactory;
import com.mb.auto.OwnerDecoratorAutoFactory;
import com.mb.auto.PlatformViewCreatorAutoFactory;
import com.mb.auto.ThreshNativeAbilityAutoFactory;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.mb.flutter.facade.MBThresh;
import com.solnorix.phantom.plugin.ymm.flutter.business.services.MBPrintService;
import com.solnorix.phantom.plugin.ymm.flutter.commons.CommonLoadJsBundleCreator;
import com.solnorix.phantom.plugin.ymm.flutter.definitions.MBThreshOwnerDecoratorFactory;
import com.solnorix.phantom.plugin.ymm.flutter.definitions.StartUpOwner;
import com.solnorix.phantom.plugin.ymm.flutter.utils.ThreshRouterUtil;

import io.manbang.frontend.thresh.Thresh;
import io.manbang.frontend.thresh.managers.ThreshModeStateManager;

import java.util.List;

public class ThreshStartUpTask implements StartUpOwner.StartUpTask {

    /**
     * Decorator supplier, set once in the constructor to the generated createAll. It is read each
     * time the callback passed to switchDecorator runs, not when the task is built.
     */
    final MBThreshOwnerDecoratorFactory decoratorFactory;

    public ThreshStartUpTask() {
        AppMethodBeat.i(456176);
        this.decoratorFactory = OwnerDecoratorAutoFactory::createAll;
        AppMethodBeat.o(456176);
    }

    @Override
    public void init(Application app) {
        AppMethodBeat.i(456177);
        Thresh.get().init(app);
        Thresh.get()
                .registerNativeBridge(BridgeNativeAbilityAutoFactory::createAll);
        Thresh.get()
                .registerPlatformAbility(PlatformViewCreatorAutoFactory::createAll);
        Thresh.get().
                registerNativeAbility(ThreshNativeAbilityAutoFactory::createAll);

        // The callback ignores the state it receives and always answers JSISingleModule.
        Thresh.get().switchState(state -> ThreshModeStateManager.ThreshModeState.JSISingleModule);
        // Each call builds a fresh decorator list from decoratorFactory. The incoming state is not
        // used.
        Thresh.get().switchDecorator(state -> {
            AppMethodBeat.i(456178);
            List autoOwnerDecoratorList = decoratorFactory.createAll();
            AppMethodBeat.o(456178);
            return autoOwnerDecoratorList;
        });

        MBThresh.setFlutterEngineArgsFactory(FlutterEngineArgsAutoFactory::createAll);
        // This is the one-argument ThreshRouterUtil.parse, so URLs routed through MBThresh are
        // parsed without an origin list.
        MBThresh.setThreshRouterParse(ThreshRouterUtil::parse);
        MBThresh.setLoadJsBundleCreator(new CommonLoadJsBundleCreator(app));
        Thresh.get().setPrintService(new MBPrintService());
        AppMethodBeat.o(456177);
    }

    @Override
    public String taskName() {
        return "thresh_core";
    }

    @Override
    public boolean ignoreError() {
        // Returning true tells the StartUpOwner that runs this task to treat its failures as
        // ignorable.
        return true;
    }
}
