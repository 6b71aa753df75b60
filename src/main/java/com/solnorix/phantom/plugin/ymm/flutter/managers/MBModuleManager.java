/*
 * Holds one eagerly created shared instance whose getModule passes the name straight to
 * MBModule.of and returns the CoreContext that lookup gives.
 */
package com.solnorix.phantom.plugin.ymm.flutter.managers;

import com.mb.framework.CoreContext;
import com.mb.framework.MBModule;

/**
 * 框架模块管理
 */
public class MBModuleManager {

    private static final MBModuleManager manager = new MBModuleManager();

    public static MBModuleManager getInstance() {
        return manager;
    }

    public CoreContext getModule(String name) {
        return MBModule.of(name);
    }
}
