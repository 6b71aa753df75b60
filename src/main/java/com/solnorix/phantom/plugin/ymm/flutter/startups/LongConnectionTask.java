/*
 * A startup task that sets up a long-connection manager with three message keys. Each key gets its
 * own owner, and each owner is loaded with every generated action and strategy. The manager is
 * initialised only after all callbacks are registered.
 */
package com.solnorix.phantom.plugin.ymm.flutter.startups;

import android.app.Application;

import com.mb.auto.LongConnectionActionAutoFactory;
import com.mb.auto.LongConnectionStrategyAutoFactory;
import com.solnorix.phantom.plugin.ymm.flutter.definitions.LongConnectionOwner;
import com.solnorix.phantom.plugin.ymm.flutter.definitions.StartUpOwner;
import com.solnorix.phantom.plugin.ymm.flutter.managers.LongConnectionManager;
import com.solnorix.phantom.plugin.ymm.flutter.managers.owners.CommonLongConnectionOwner;

public class LongConnectionTask implements StartUpOwner.StartUpTask {


    @Override
    public void init(Application context) {
        // A new manager is created on each call to init and is not stored in a field.
        LongConnectionManager longConnectionManager = new LongConnectionManager();
        longConnectionManager.registerCallBack(
                "carrier-send-bill-dialog-push", createLongConnectionOwner(context));
        longConnectionManager.registerCallBack(
                "consignor-reject-bill-dialog-push", createLongConnectionOwner(context));
        longConnectionManager.registerCallBack(
                "thresh-common-action-persistent-connection", createLongConnectionOwner(context));
        longConnectionManager.init(context);
    }

    /**
     * Actions are registered before strategies, and both lists come from the generated factories.
     */
    private LongConnectionOwner createLongConnectionOwner(Application context) {
        CommonLongConnectionOwner commonLongConnectionOwner = new CommonLongConnectionOwner(context);
        commonLongConnectionOwner.registerAction(LongConnectionActionAutoFactory::createAll);
        commonLongConnectionOwner.registerStrategy(LongConnectionStrategyAutoFactory::createAll);
        return commonLongConnectionOwner;
    }
}
