/*
 * Returns a new single-element list holding a fresh IgnoreExceptionObjectProxy on every call.
 */
package com.mb.auto;

import com.solnorix.phantom.plugin.ymm.flutter.commons.proxies.IgnoreExceptionObjectProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 代理注册表
 */
public final class ProxyRegistry {

@SuppressWarnings("unchecked")
public static <T> List createAll() {
  List result = new ArrayList<>();
  result.add(new IgnoreExceptionObjectProxy());
  return result;
}
}
