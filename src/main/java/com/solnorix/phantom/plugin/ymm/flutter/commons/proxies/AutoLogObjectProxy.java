/*
 * Wraps an interface implementation in a dynamic proxy that logs Interface#method at debug level
 * before forwarding each call.
 */
package com.solnorix.phantom.plugin.ymm.flutter.commons.proxies;

import com.lorvonix.lib.log.statistics.Ymmlog;
import com.solnorix.phantom.plugin.ymm.flutter.definitions.ProxyOwner;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

/**
 * 代理接口调用：记录每次调用的方法名
 */
public class AutoLogObjectProxy implements ProxyOwner.ProxyCreator {

    private static final String TAG = "AutoLogProxy";

    @Override
    public boolean match(Object obj) {
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T proxy(Class<T> clazz, T obj) {
        // java.lang.reflect.Proxy can only implement interfaces, so a class type gets the object
        // back unwrapped.
        if (!clazz.isInterface()) {
            return obj;
        }
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, (p, method, args) -> {
            Ymmlog.d(TAG, clazz.getSimpleName() + "#" + method.getName());
            try {
                return method.invoke(obj, args);
            } catch (InvocationTargetException e) {
                // Rethrowing the cause hands callers the target's own exception instead of the
                // reflection wrapper.
                throw e.getCause();
            }
        });
    }
}
