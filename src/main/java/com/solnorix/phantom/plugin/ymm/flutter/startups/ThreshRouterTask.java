/*
 * A startup task that builds one Flutter router owner and one Thresh router owner. Each owner is
 * given its generated intercept and redirect strategies, then attached as the "dynamic" and
 * "flutter" sub-routers of the "flutter.app" module. Those names match the host and first path
 * segment that each owner's transformUri rewrites.
 */
package com.solnorix.phantom.plugin.ymm.flutter.startups;

import android.app.Application;

import com.mb.auto.FlutterRouterInterceptAutoFactory;
import com.mb.auto.FlutterRouterRedirectAutoFactory;
import com.mb.auto.ThreshRouterInterceptAutoFactory;
import com.mb.auto.ThreshRouterRedirectAutoFactory;
import com.mb.framework.CoreContext;
import com.solnorix.phantom.plugin.ymm.flutter.definitions.StartUpOwner;
import com.solnorix.phantom.plugin.ymm.flutter.managers.MBModuleManager;
import com.solnorix.phantom.plugin.ymm.flutter.managers.owners.routerowners.FlutterRouterOwner;
import com.solnorix.phantom.plugin.ymm.flutter.managers.owners.routerowners.ThreshRouterOwner;

/**
 * 在 flutter.app 模块上注册子路由：
 * dynamic 交给 Thresh 路由处理，flutter 交给 Flutter 路由处理
 */
public class ThreshRouterTask implements StartUpOwner.StartUpTask {

    @Override
    public void init(Application context) {

        // No null check follows, so the "flutter.app" module must already be available.
        CoreContext appCoreContext = MBModuleManager.getInstance().getModule("flutter.app");

        //添加flutter路由处理
        FlutterRouterOwner flutterRouterOwner = new FlutterRouterOwner();
        //Flutter拦截策略
        flutterRouterOwner.registerIntercept(FlutterRouterInterceptAutoFactory::createAll);
        //Flutter转发策略
        flutterRouterOwner.registerRedirect(FlutterRouterRedirectAutoFactory::createAll);

        //添加thresh路由处理
        ThreshRouterOwner threshRouterOwner = new ThreshRouterOwner();
        //Thresh拦截策略
        threshRouterOwner.registerIntercept(ThreshRouterInterceptAutoFactory::createAll);
        //Thresh转发策略
        threshRouterOwner.registerRedirect(ThreshRouterRedirectAutoFactory::createAll);

        //添加子路由
        appCoreContext.router().addSubRouter("dynamic", threshRouterOwner);
        // Each owner is fully configured before it is attached, so the first route it receives
        // already sees every strategy.
        appCoreContext.router().addSubRouter("flutter", flutterRouterOwner);
    }

    @Override
    public boolean ignoreError() {
        return true;
    }

    @Override
    public String taskName() {
        return "thresh_router";
    }
}
