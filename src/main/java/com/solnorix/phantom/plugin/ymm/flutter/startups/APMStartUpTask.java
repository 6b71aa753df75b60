/*
 * A startup task that builds a monitor owner, registers the monitors that ThreshMonitorAutoFactory
 * creates, and then initialises the owner. Registration comes before init, so the monitors are in
 * place when the owner starts.
 */
package com.solnorix.phantom.plugin.ymm.flutter.startups;

import android.app.Application;

import com.mb.auto.ThreshMonitorAutoFactory;
import com.solnorix.phantom.plugin.ymm.flutter.definitions.MonitorOwner;
import com.solnorix.phantom.plugin.ymm.flutter.definitions.StartUpOwner;
import com.solnorix.phantom.plugin.ymm.flutter.managers.owners.ThreshMonitorOwner;

public class APMStartUpTask implements StartUpOwner.StartUpTask {

    @Override
    public void init(Application context) {
        MonitorOwner monitorOwner = createMonitorOwner();
        monitorOwner.register(ThreshMonitorAutoFactory::createAll);
        monitorOwner.init();
    }

    /**
     * Protected so that a subclass can supply a different MonitorOwner while keeping the same
     * register-then-init sequence.
     */
    protected MonitorOwner createMonitorOwner() {
        return new ThreshMonitorOwner();
    }
}
