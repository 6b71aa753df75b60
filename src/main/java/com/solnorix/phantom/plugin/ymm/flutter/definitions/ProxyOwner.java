/*
 * Wraps objects of type T with proxies from registered creators; each creator's match decides
 * whether it applies.
 */
package com.solnorix.phantom.plugin.ymm.flutter.definitions;

import java.util.List;

/**
 * 动态代理管理
 */
public interface ProxyOwner<T> {

    void register(ProxyCreatorFactory factory);

    T proxy(T obj);

    interface ProxyCreator {
        boolean match(Object obj);

        <T> T proxy(Class<T> clazz, T obj);
    }

    interface ProxyCreatorFactory {
        List<ProxyCreator> createAll();
    }
}
