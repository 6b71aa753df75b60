/*
 * Collects event actuators and, once `startMonitor` has subscribed it to the default EventBus,
 * delivers each posted `JSONObject` on the main thread to every actuator whose `isMatch` accepts
 * it. Actuators registered through the factory or the list overload are wrapped by
 * `MBProxyManager` first. The single-actuator overload adds the actuator as it is.
 */
package com.solnorix.phantom.plugin.ymm.flutter.managers.owners;

import com.solnorix.phantom.mb.flutter.utils.HubbleLogUtil;
import com.solnorix.phantom.plugin.ymm.flutter.definitions.EventOwner;
import com.solnorix.phantom.plugin.ymm.flutter.managers.MBProxyManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MBEventOwner implements EventOwner {
    private final List<EventActuator> actuatorList = new ArrayList<>();

    public MBEventOwner() {
    }

    @Override
    public void register(EventActuatorFactory eventActuatorFactory) {
        register(eventActuatorFactory.create());
    }

    @Override
    public void register(List<EventActuator> list) {
        for (EventActuator actuator : list) {
            // Each actuator is wrapped by the `EventActuator` proxy chain before it is stored.
            actuator = MBProxyManager.getInstance(EventActuator.class).proxy(actuator);
            register(actuator);
        }
    }

    @Override
    public void register(EventActuator eventActuator) {
        actuatorList.add(eventActuator);
    }

    @Override
    public void startMonitor() {
        // Events posted before this call are not received. Registering the same instance twice
        // makes EventBus throw, because the subscriber is already registered.
        EventBus.getDefault().register(this);
    }

    public void sendEvent(JSONObject object) {
        // This posts to the default bus, so every registered `JSONObject` subscriber receives the
        // event, not only this owner.
        EventBus.getDefault().post(object);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JSONObject data) {
        HubbleLogUtil.log("EventOwner", "event：" + data);
        // Actuators are checked in registration order, and all that match run, so one event can
        // trigger several.
        for (EventActuator actuator : actuatorList) {
            if (actuator.isMatch(data)) {
                HubbleLogUtil.log("EventOwner", "执行策略：" + actuator.getClass().getSimpleName());
                actuator.execute(data);
            }
        }
    }
}
