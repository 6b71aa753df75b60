/*
 * Returns a new list of three interceptor objects per call.
 */
package com.mb.auto;

import com.solnorix.phantom.plugin.ymm.flutter.business.routers.intercept.HeadlessServiceIntercept;
import com.solnorix.phantom.plugin.ymm.flutter.business.routers.intercept.RepeatOpenIntercept;
import com.solnorix.phantom.plugin.ymm.flutter.business.routers.intercept.ShortDistanceIntercept;

import java.util.ArrayList;
import java.util.List;

/**
 * 路由拦截注册表
 */
public final class RouterInterceptRegistry {

@SuppressWarnings("unchecked")
public static <T> List createAll() {
  List result = new ArrayList<>();
  // ShortDistanceIntercept comes first. The other two entries match the open-router list in
  // content and order, but each call still builds its own instances.
  result.add(new ShortDistanceIntercept());
  result.add(new RepeatOpenIntercept());
  result.add(new HeadlessServiceIntercept());
  return result;
}
}
