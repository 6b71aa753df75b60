/*
 * Configures MBProxyManager with every proxy creator that ProxyCreatorAutoFactory provides.
 * CommonRouterOwner later draws its strategy wrappers from MBProxyManager.
 */
package com.solnorix.phantom.plugin.ymm.flutter.startups;

import android.app.Application;

import com.mb.auto.ProxyCreatorAutoFactory;
import com.solnorix.phantom.plugin.ymm.flutter.definitions.StartUpOwner;
import com.solnorix.phantom.plugin.ymm.flutter.managers.MBProxyManager;

/**
 * 注册所有动态代理
 */
public class ProxyStartUpTask implements StartUpOwner.StartUpTask {
    @Override
    public void init(Application context) {
        MBProxyManager.init(ProxyCreatorAutoFactory::createAll);
    }
}
