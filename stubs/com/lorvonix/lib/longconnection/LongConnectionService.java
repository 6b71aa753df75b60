// Stand-in for the host's long-connection (push) service: keeps the subscriptions; deliver() hands a push to a topic's subscribers.
package com.lorvonix.lib.longconnection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LongConnectionService {
    private static final LongConnectionService INSTANCE = new LongConnectionService();

    public interface Callback {
        void onMessage(String topic, String message);
    }

    private final Map<String, List<Callback>> subscriptions = new ConcurrentHashMap<>();

    public static LongConnectionService get() {
        return INSTANCE;
    }

    public synchronized void subscribe(String topic, Callback callback) {
        subscriptions.computeIfAbsent(topic, t -> new ArrayList<>()).add(callback);
    }

    /** A push arrived on this topic. */
    public void deliver(String topic, String message) {
        List<Callback> list;
        synchronized (this) {
            list = new ArrayList<>(subscriptions.getOrDefault(topic, new ArrayList<>()));
        }
        for (Callback callback : list) {
            callback.onMessage(topic, message);
        }
    }
}
