// Stand-in for the host's ApiManager (service registry): implementations registered by interface, looked up by it.
package com.lorvonix.lib.componentcore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiManager {
    private static final Map<Class<?>, Object> IMPLS = new ConcurrentHashMap<>();

    public static <T> void registerImpl(Class<T> api, T impl) {
        IMPLS.put(api, impl);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getImpl(Class<T> api) {
        return (T) IMPLS.get(api);
    }
}
