// Stand-in for the host's module context: the module's router, tracker and core services.
package com.mb.framework;

import com.lorvonix.lib.tracker.service.MBTracker;
import com.manbang.biz.router.habit.RouterManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CoreContext {
    private final String name;
    private final RouterManager router = new RouterManager();
    private final MBTracker tracker;
    private final com.mb.lib.network.service.MBNetwork network = new com.mb.lib.network.service.MBNetwork();
    private final Map<Class<?>, Object> coreBiz = new ConcurrentHashMap<>();

    CoreContext(String name) {
        this.name = name;
        this.tracker = new MBTracker(name);
    }

    public String getName() {
        return name;
    }

    public RouterManager router() {
        return router;
    }

    public MBTracker tracker() {
        return tracker;
    }

    /** The module's network (services over Retrofit against the route server's URL setting). */
    public com.mb.lib.network.service.MBNetwork network() {
        return network;
    }

    /** One service object of the given class per module, made on first use. */
    @SuppressWarnings("unchecked")
    public <T> T getCoreBiz(Class<T> clazz) {
        return (T) coreBiz.computeIfAbsent(clazz, c -> {
            try {
                return c.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(c.getName(), e);
            }
        });
    }
}
