/*
 * Registers the bridge objects made by a factory with the module named "thresh". It works the same
 * way as FlutterBridgeOwner, and only the module name differs.
 */
package com.solnorix.phantom.plugin.ymm.flutter.managers.owners.bridgeowner;

import com.mb.framework.CoreContext;
import com.mb.lib.bridge.service.RegisterBridgeCoreBiz;
import com.solnorix.phantom.plugin.ymm.flutter.definitions.BridgeOwner;
import com.solnorix.phantom.plugin.ymm.flutter.managers.MBModuleManager;

import java.util.List;

/**
 * 动态Flutter插件的的Bridge管理
 */
public class ThreshBridgeOwner implements BridgeOwner {
    @Override
    public void register(BridgeFactory factory) {
        List<Object> bridges = factory.createAll();
        // Neither the module nor its core service is checked for null, so the "thresh" module must
        // already be available when register runs. Bridges are added in list order.
        CoreContext module = MBModuleManager.getInstance().getModule("thresh");
        RegisterBridgeCoreBiz biz = module.getCoreBiz(RegisterBridgeCoreBiz.class);
        for (Object bridge : bridges) {
            biz.addBridge(bridge);
        }
    }
}
