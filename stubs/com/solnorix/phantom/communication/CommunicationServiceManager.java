// Stand-in for the plug-in framework's inter-plug-in service registry: "<plug-in>/<service>" -> IService.
package com.solnorix.phantom.communication;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CommunicationServiceManager {
    private static final Map<String, IService> SERVICES = new ConcurrentHashMap<>();

    public static void registerService(String name, IService service) {
        SERVICES.put(name, service);
    }

    public static IService getService(String name) {
        return SERVICES.get(name);
    }
}
