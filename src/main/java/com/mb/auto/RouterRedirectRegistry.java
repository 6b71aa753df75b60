/*
 * Builds the base redirect list. Each createAll call constructs six new redirect objects, all from
 * the general redirect package, and returns them in a fresh ArrayList ordered as the add calls
 * below.
 */
package com.mb.auto;

import com.solnorix.phantom.plugin.ymm.flutter.business.routers.redirect.CompanyBasicInfoDetailRedirect;
import com.solnorix.phantom.plugin.ymm.flutter.business.routers.redirect.CompanyReceiptInfoRedirect;
import com.solnorix.phantom.plugin.ymm.flutter.business.routers.redirect.FlutterForumRedirect;
import com.solnorix.phantom.plugin.ymm.flutter.business.routers.redirect.PayPasswordRedirect;
import com.solnorix.phantom.plugin.ymm.flutter.business.routers.redirect.PayResultRedirect;
import com.solnorix.phantom.plugin.ymm.flutter.business.routers.redirect.SendCaptchaRedirect;

import java.util.ArrayList;
import java.util.List;

/**
 * 路由跳转注册表
 */
public final class RouterRedirectRegistry {

@SuppressWarnings("unchecked")
public static <T> List createAll() {
  // None of these six classes also appears in the extended redirect list, so the two lists
  // register disjoint sets of redirects.
  List result = new ArrayList<>();
  result.add(new CompanyBasicInfoDetailRedirect());
  result.add(new PayPasswordRedirect());
  result.add(new CompanyReceiptInfoRedirect());
  result.add(new SendCaptchaRedirect());
  result.add(new FlutterForumRedirect());
  result.add(new PayResultRedirect());
  return result;
}
}
