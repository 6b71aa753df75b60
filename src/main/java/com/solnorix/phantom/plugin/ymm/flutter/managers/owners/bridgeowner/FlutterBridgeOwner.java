/*
 * Registers the bridge objects made by a factory with the module named "flutter". The module is
 * looked up through MBModuleManager, and each bridge is passed to that module's
 * RegisterBridgeCoreBiz.
 */
package com.solnorix.phantom.plugin.ymm.flutter.managers.owners.bridgeowner;

import com.mb.framework.CoreContext;
import com.mb.lib.bridge.service.RegisterBridgeCoreBiz;
import com.solnorix.phantom.plugin.ymm.flutter.definitions.BridgeOwner;
import com.solnorix.phantom.plugin.ymm.flutter.managers.MBModuleManager;

import java.util.List;

/**
 * 旧有Flutter插件的的Bridge管理
 */

public class FlutterBridgeOwner implements BridgeOwner {
    @Override
    public void register(BridgeFactory factory) {
        List<Object> bridges = factory.createAll();
        // Neither the module nor its core service is checked for null, so the "flutter" module
        // must already be available when register runs. Bridges are added in the order that
        // createAll returns them.
        CoreContext module = MBModuleManager.getInstance().getModule("flutter");
        RegisterBridgeCoreBiz biz = module.getCoreBiz(RegisterBridgeCoreBiz.class);
        for (Object bridge : bridges) {
            biz.addBridge(bridge);
        }
    }
}
