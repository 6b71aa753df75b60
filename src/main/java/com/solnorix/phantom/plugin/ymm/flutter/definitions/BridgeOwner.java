/*
 * Collects bridge factories; each factory builds its bridges as plain objects.
 */
package com.solnorix.phantom.plugin.ymm.flutter.definitions;

import java.util.List;

/**
 * 桥注册管理
 */
public interface BridgeOwner {

    void register(BridgeFactory factory);

    interface BridgeFactory {
        List<Object> createAll();
    }
}
