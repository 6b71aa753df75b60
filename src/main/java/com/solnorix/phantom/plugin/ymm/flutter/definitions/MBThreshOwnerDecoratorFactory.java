/*
 * Factory that returns owner decorators as an untyped list.
 */
package com.solnorix.phantom.plugin.ymm.flutter.definitions;

import java.util.List;

/**
 * Owner装饰器工厂
 */
public interface MBThreshOwnerDecoratorFactory {
    List createAll();
}
