/*
 * Assembles the extended redirect list. Each createAll call constructs twenty-three new redirect
 * objects and returns them in one ArrayList, in the exact order of the add calls. Entries come
 * from a general redirect package and from business subpackages. Two simple class names appear
 * twice from different packages, so those second entries are written out in full.
 */
package com.mb.auto;

import com.solnorix.phantom.plugin.ymm.flutter.business.routers.redirect.AllThreshPvRedirect;
import com.solnorix.phantom.plugin.ymm.flutter.business.routers.redirect.CommonThreshRouterRedirect;
import com.solnorix.phantom.plugin.ymm.flutter.business.routers.redirect.HeatMapRedirect;
import com.solnorix.phantom.plugin.ymm.flutter.business.routers.redirect.NotDownJsBundleRedirect;
import com.solnorix.phantom.plugin.ymm.flutter.business.routers.redirect.OrderDetailRedirect;
import com.solnorix.phantom.plugin.ymm.flutter.business.routers.redirect.SdUcFTAThreshToRNRedirect;
import com.solnorix.phantom.plugin.ymm.flutter.business.routers.redirect.ShortDistanceOrderDetailRedirect;
import com.solnorix.phantom.plugin.ymm.flutter.business.routers.redirect.TradeRedirect;
import com.solnorix.phantom.plugin.ymm.flutter.business.routers.redirect.bizredirect.shortdistance.BillEditRedirect;
import com.solnorix.phantom.plugin.ymm.flutter.business.routers.redirect.bizredirect.shortdistance.DriverBillDetailRedirect;
import com.solnorix.phantom.plugin.ymm.flutter.business.routers.redirect.bizredirect.shortdistance.PayServiceFeeRedirect;
import com.solnorix.phantom.plugin.ymm.flutter.business.routers.redirect.bizredirect.shortdistance.ReasonInfoRedirect;
import com.solnorix.phantom.plugin.ymm.flutter.business.routers.redirect.bizredirect.shortdistance.ShipperBillDetailRedirect;
import com.solnorix.phantom.plugin.ymm.flutter.business.routers.redirect.bizredirect.shortdistance.WaitingPayRedirect;
import com.solnorix.phantom.plugin.ymm.flutter.business.routers.redirect.bizredirect.specialline.AbnormalCargoEditRedirect;
import com.solnorix.phantom.plugin.ymm.flutter.business.routers.redirect.bizredirect.specialline.AbnormalDetailRedirect;
import com.solnorix.phantom.plugin.ymm.flutter.business.routers.redirect.bizredirect.specialline.AbnormalInfoRedirect;
import com.solnorix.phantom.plugin.ymm.flutter.business.routers.redirect.bizredirect.specialline.AppealEditRedirect;
import com.solnorix.phantom.plugin.ymm.flutter.business.routers.redirect.bizredirect.specialline.OrderCancelEditRedirect;
import com.solnorix.phantom.plugin.ymm.flutter.business.routers.redirect.bizredirect.specialline.ProblemOrderEditRedirect;
import com.solnorix.phantom.plugin.ymm.flutter.business.routers.redirect.bizredirect.specialline.SupplementOrderEditRedirect;

import java.util.ArrayList;
import java.util.List;

/**
 * 路由跳转注册表
 */
public final class ExtendedRouterRedirectRegistry {

@SuppressWarnings("unchecked")
public static <T> List createAll() {
  // Raw list, so the compiler does not check what is added. Every element here is built with a
  // no-argument constructor, so a redirect that needs constructor arguments cannot be registered
  // without changing this method.
  List result = new ArrayList<>();
  // Order is preserved, so the general redirects listed first sit ahead of the business-specific
  // ones when the list is walked from the front.
  result.add(new AllThreshPvRedirect());
  result.add(new OrderDetailRedirect());
  result.add(new SdUcFTAThreshToRNRedirect());
  result.add(new ShortDistanceOrderDetailRedirect());
  result.add(new HeatMapRedirect());
  result.add(new CommonThreshRouterRedirect());
  result.add(new ReasonInfoRedirect());
  result.add(new DriverBillDetailRedirect());
  result.add(new WaitingPayRedirect());
  result.add(new PayServiceFeeRedirect());
  // Fully qualified because the imported ShortDistanceOrderDetailRedirect from the general
  // redirect package already owns the simple name. This is a different class from the
  // shortdistance package, and both are registered.
  result.add(new com.solnorix.phantom.plugin.ymm.flutter.business.routers.redirect.bizredirect.shortdistance.ShortDistanceOrderDetailRedirect());
  result.add(new ShipperBillDetailRedirect());
  result.add(new BillEditRedirect());
  // Same reason: ShipperBillDetailRedirect is imported from the shortdistance package, so this one
  // from sdtradefta must be named in full. Both classes end up in the list.
  result.add(new com.solnorix.phantom.plugin.ymm.flutter.business.routers.redirect.bizredirect.sdtradefta.ShipperBillDetailRedirect());
  result.add(new AppealEditRedirect());
  result.add(new ProblemOrderEditRedirect());
  result.add(new OrderCancelEditRedirect());
  result.add(new AbnormalCargoEditRedirect());
  result.add(new AbnormalInfoRedirect());
  result.add(new AbnormalDetailRedirect());
  result.add(new SupplementOrderEditRedirect());
  result.add(new TradeRedirect());
  // Last entry, at index twenty-two. A redirect appended below it lands at the end of the list.
  result.add(new NotDownJsBundleRedirect());
  return result;
}
}
