/*
 * Returns, per call, a new list of two exception bridge objects, with DartExceptionBridge first
 * and JSExceptionBridge second.
 */
package com.mb.auto;

import com.solnorix.phantom.plugin.ymm.flutter.business.bridges.DartExceptionBridge;
import com.solnorix.phantom.plugin.ymm.flutter.business.bridges.JSExceptionBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * 异常桥接
 */
public final class ExceptionBridgeRegistry {

@SuppressWarnings("unchecked")
public static <T> List createAll() {
  List result = new ArrayList<>();
  result.add(new DartExceptionBridge());
  result.add(new JSExceptionBridge());
  return result;
}
}
