/*
 * Wraps an interface implementation so that exceptions thrown by its methods are logged and
 * swallowed, and the call returns a default value instead.
 */
package com.solnorix.phantom.plugin.ymm.flutter.commons.proxies;

import com.lorvonix.lib.log.statistics.Ymmlog;
import com.solnorix.phantom.plugin.ymm.flutter.definitions.ProxyOwner;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

/**
 * 代理接口调用：捕获并记录异常，返回默认值
 */
public class IgnoreExceptionObjectProxy implements ProxyOwner.ProxyCreator {

    private static final String TAG = "IgnoreExceptionProxy";

    @Override
    public boolean match(Object obj) {
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T proxy(Class<T> clazz, T obj) {
        // Types that are not interfaces pass through unwrapped.
        if (!clazz.isInterface()) {
            return obj;
        }
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, (p, method, args) -> {
            try {
                return method.invoke(obj, args);
            } catch (InvocationTargetException e) {
                Ymmlog.e(TAG, clazz.getSimpleName() + "#" + method.getName(), e.getCause());
                Class<?> type = method.getReturnType();
                // A primitive return type gets its zero value, read from a one-element array, such
                // as 0 for int or false for boolean. Void and object return types give null.
                return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
            }
        });
    }
}
