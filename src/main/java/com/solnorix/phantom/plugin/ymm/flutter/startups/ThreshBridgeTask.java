/*
 * A startup task that registers the generated Thresh bridges with the "thresh" module and the
 * generated Flutter bridges with the "flutter" module. Each owner fetches its module when register
 * is called.
 */
package com.solnorix.phantom.plugin.ymm.flutter.startups;

import android.app.Application;

import com.mb.auto.FlutterBridgeAutoFactory;
import com.mb.auto.ThreshBridgeAutoFactory;
import com.solnorix.phantom.plugin.ymm.flutter.definitions.BridgeOwner;
import com.solnorix.phantom.plugin.ymm.flutter.definitions.StartUpOwner;
import com.solnorix.phantom.plugin.ymm.flutter.managers.owners.bridgeowner.FlutterBridgeOwner;
import com.solnorix.phantom.plugin.ymm.flutter.managers.owners.bridgeowner.ThreshBridgeOwner;

public class ThreshBridgeTask implements StartUpOwner.StartUpTask {
    @Override
    public void init(Application context) {
        // Thresh bridges are registered before Flutter bridges. Both modules must be available
        // when this runs, because the owners do not check for null.
        createThreshBridgeOwner().register(ThreshBridgeAutoFactory::createAll);
        createFlutterBridgeOwner().register(FlutterBridgeAutoFactory::createAll);
    }

    @Override
    public String taskName() {
        return "thresh_bridge";
    }

    /**
     * Both creators are protected so that a subclass can swap in a different BridgeOwner while
     * keeping the registration order in init.
     */
    protected BridgeOwner createThreshBridgeOwner() {
        return new ThreshBridgeOwner();
    }

    protected BridgeOwner createFlutterBridgeOwner() {
        return new FlutterBridgeOwner();
    }
}
