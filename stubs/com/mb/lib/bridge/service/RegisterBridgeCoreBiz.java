// Stand-in for the host framework's bridge registry of a module: keeps the bridge objects the module adds.
package com.mb.lib.bridge.service;

import java.util.ArrayList;
import java.util.List;

public class RegisterBridgeCoreBiz {
    private final List<Object> bridges = new ArrayList<>();

    public synchronized void addBridge(Object bridge) {
        bridges.add(bridge);
    }

    public synchronized List<Object> getBridges() {
        return new ArrayList<>(bridges);
    }
}
