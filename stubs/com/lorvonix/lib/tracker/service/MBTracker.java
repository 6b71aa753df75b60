// Stand-in for the host tracker of a module: builds events and records each tracked one so it can be read back.
package com.lorvonix.lib.tracker.service;

import com.lorvonix.lib.tracker.service.tracker.model.LogLevel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MBTracker {
    private static final List<Event> TRACKED = new ArrayList<>();

    private final String module;

    public MBTracker(String module) {
        this.module = module;
    }

    public Event tap(String page, String element) {
        return new Event(module, "tap", page + "." + element);
    }

    public Event exposure(String page, String element) {
        return new Event(module, "exposure", page + "." + element);
    }

    public Event pageView(String page) {
        return new Event(module, "pv", page);
    }

    public Event errorWithStack(String name, String message, String stack) {
        return new Event(module, "error", name).param("message", message).param("stack", stack);
    }

    public Event log(LogLevel level, String message) {
        return new Event(module, "log", level.name()).param("message", message);
    }

    /** Every event tracked so far, in order. */
    public static List<Event> getTracked() {
        synchronized (TRACKED) {
            return new ArrayList<>(TRACKED);
        }
    }

    public static class Event {
        public final String module;
        public final String type;
        public final String name;
        public final Map<String, Object> params = new LinkedHashMap<>();

        public Event(String module, String type, String name) {
            this.module = module;
            this.type = type;
            this.name = name;
        }

        public Event param(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public void track() {
            synchronized (TRACKED) {
                TRACKED.add(this);
            }
        }
    }
}
