// Stand-in for the host's event logger: an enqueued event is kept in EVENTS and written to android.util.Log.
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class YmmLogger {
    public static final List<Map<String, String>> EVENTS = new CopyOnWriteArrayList<>();

    public static CommonLog commonLog() {
        return new CommonLog();
    }

    public static class CommonLog {
        private final Map<String, String> event = new LinkedHashMap<>();

        public CommonLog page(String page) {
            event.put("page", page);
            return this;
        }

        public CommonLog elementId(String elementId) {
            event.put("elementId", elementId);
            return this;
        }

        public CommonLog tap() {
            event.put("event", "tap");
            return this;
        }

        public CommonLog param(String key, String value) {
            event.put(key, value);
            return this;
        }

        public void enqueue() {
            EVENTS.add(event);
            Log.i("YmmLogger", event.toString());
        }
    }
}
