/*
 * A startup task that registers the event actuators from EventActuatorAutoFactory with a new
 * MBEventOwner and then starts its monitoring. Registration comes first, so the actuators exist
 * before monitoring begins.
 */
package com.solnorix.phantom.plugin.ymm.flutter.startups;

import android.app.Application;

import com.mb.auto.EventActuatorAutoFactory;
import com.solnorix.phantom.plugin.ymm.flutter.definitions.EventOwner;
import com.solnorix.phantom.plugin.ymm.flutter.definitions.StartUpOwner;
import com.solnorix.phantom.plugin.ymm.flutter.managers.owners.MBEventOwner;

public class GlobalEventTask implements StartUpOwner.StartUpTask {
    @Override
    public void init(Application context) {
        EventOwner eventOwner = createEventOwner();
        eventOwner.register(EventActuatorAutoFactory::createAll);
        eventOwner.startMonitor();
    }

    private EventOwner createEventOwner() {
        return new MBEventOwner();
    }
}
