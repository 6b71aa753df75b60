/*
 * Registers event actuators one at a time, as a list or through a factory, and then starts
 * monitoring. Each actuator tests the event JSON and handles it.
 */
package com.solnorix.phantom.plugin.ymm.flutter.definitions;

import org.json.JSONObject;

import java.util.List;

/**
 * 全局事件管理
 */
public interface EventOwner {

    void register(EventActuatorFactory factory);

    void register(List<EventActuator> list);

    void register(EventActuator actuator);

    void startMonitor();

    interface EventActuator {
        boolean isMatch(JSONObject data);

        void execute(JSONObject data);
    }

    interface EventActuatorFactory {
        List<EventActuator> create();
    }
}
