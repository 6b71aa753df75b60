// Stand-in for the dynamic-container library's DynamicEvent: a named event sent to a container's page.
package com.lorvonix.lib.dynamic.container.dispatch;

import java.util.Map;

public class DynamicEvent {
    public final String name;
    public final Map<String, Object> data;

    public DynamicEvent(String name, Map<String, Object> data) {
        this.name = name;
        this.data = data;
    }
}
