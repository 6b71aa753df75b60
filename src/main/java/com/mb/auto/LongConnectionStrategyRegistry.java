/*
 * Builds a new list of two long-connection strategy objects per call, with DefaultStrategy at
 * index zero and StackTopStrategy at index one.
 */
package com.mb.auto;

import com.solnorix.phantom.plugin.ymm.flutter.business.longconnection.strategy.DefaultStrategy;
import com.solnorix.phantom.plugin.ymm.flutter.business.longconnection.strategy.StackTopStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * 长连接策略注册表
 */
public final class LongConnectionStrategyRegistry {

@SuppressWarnings("unchecked")
public static <T> List createAll() {
  List result = new ArrayList<>();
  result.add(new DefaultStrategy());
  result.add(new StackTopStrategy());
  return result;
}
}
