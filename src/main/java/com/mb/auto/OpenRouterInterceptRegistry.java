/*
 * Returns a new list of two interceptors per call, RepeatOpenIntercept before
 * HeadlessServiceIntercept. This is the same pair, in the same order, that the general router
 * intercept list ends with.
 */
package com.mb.auto;

import com.solnorix.phantom.plugin.ymm.flutter.business.routers.intercept.HeadlessServiceIntercept;
import com.solnorix.phantom.plugin.ymm.flutter.business.routers.intercept.RepeatOpenIntercept;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开路由的拦截
 */
public final class OpenRouterInterceptRegistry {

@SuppressWarnings("unchecked")
public static <T> List createAll() {
  List result = new ArrayList<>();
  result.add(new RepeatOpenIntercept());
  result.add(new HeadlessServiceIntercept());
  return result;
}
}
