// Stand-in for the host's module registry: one CoreContext per module name.
package com.mb.framework;

import android.app.Application;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MBModule {
    private static final Map<String, CoreContext> MODULES = new ConcurrentHashMap<>();

    public static CoreContext register(Application app, String name) {
        ContextUtil.init(app);
        return of(name);
    }

    public static CoreContext of(String name) {
        return MODULES.computeIfAbsent(name, CoreContext::new);
    }

    public static boolean has(String name) {
        return MODULES.containsKey(name);
    }
}
