/*
 * Keeps a chain of proxy creators for one target type and wraps objects with them. `init` stores a
 * global factory, and each instance from `getInstance` copies that factory's creators and can add
 * more through `register`. `proxy` passes an object through every creator that matches, and each
 * creator wraps the result of the one before it.
 */
package com.solnorix.phantom.plugin.ymm.flutter.managers;

import com.solnorix.phantom.plugin.ymm.flutter.definitions.ProxyOwner;

import java.util.ArrayList;
import java.util.List;

/**
 * 代理管理类
 */
public class MBProxyManager<T> implements ProxyOwner<T> {

    private final List<ProxyCreator> allProxy = new ArrayList<>();
    private final Class<T> proxyClazz;

    /**
     * Shared by all instances and read only when an instance is built, so `init` must run before
     * `getInstance`; otherwise new instances start with no creators.
     */
    private static ProxyCreatorFactory factory;

    /**
     * 初始化全局代理创建工厂
     *
     * @param creatorFactory 全局代理创建工厂
     */
    public static void init(ProxyCreatorFactory creatorFactory) {
        factory = creatorFactory;
    }

    /**
     * 创建指定类型的代理管理实例
     * @param clazz 实例类型
     * @return 该类型下的代理管理类
     * @param <T> 代理类泛型
     */
    public static <T> ProxyOwner<T> getInstance(Class<T> clazz) {
        // Each call builds a new instance and calls `createAll` again, so creators registered
        // later on one instance never reach another.
        return new MBProxyManager<>(clazz);
    }

    private MBProxyManager(Class<T> clazz) {
        // 默认注册
        register(factory);
        proxyClazz = clazz;
    }

    @Override
    public void register(ProxyCreatorFactory creatorFactory) {
        if (creatorFactory != null) {
            allProxy.addAll(creatorFactory.createAll());
        }
    }

    @Override
    public T proxy(T obj) {
        T proxyObj = obj;
        for (ProxyCreator proxy : allProxy) {
            // The `match` test uses the original object, not the wrapped one. If creators A and B
            // both match, the result is B's proxy of A's proxy of `obj`.
            if (proxy.match(obj)) {
                proxyObj = proxy.proxy(proxyClazz, proxyObj);
            }
        }
        return proxyObj;
    }
}
