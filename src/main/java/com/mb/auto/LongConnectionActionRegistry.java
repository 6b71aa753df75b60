/*
 * Builds a new list of two long-connection action objects per call, with EventBusAction first and
 * SchemaUrlAction second.
 */
package com.mb.auto;

import com.solnorix.phantom.plugin.ymm.flutter.business.longconnection.action.EventBusAction;
import com.solnorix.phantom.plugin.ymm.flutter.business.longconnection.action.SchemaUrlAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 长连接动作注册表
 */
public final class LongConnectionActionRegistry {

@SuppressWarnings("unchecked")
public static <T> List createAll() {
  List result = new ArrayList<>();
  result.add(new EventBusAction());
  result.add(new SchemaUrlAction());
  return result;
}
}
