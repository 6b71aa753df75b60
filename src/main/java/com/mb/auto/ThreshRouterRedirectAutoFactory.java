package com.mb.auto;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.plugin.ymm.flutter.business.routers.redirect.AllThreshPvRedirect;
import com.solnorix.phantom.plugin.ymm.flutter.business.routers.redirect.NotDownJsBundleRedirect;
import com.solnorix.phantom.plugin.ymm.flutter.business.routers.redirect.OrderDetailRedirect;
import com.solnorix.phantom.plugin.ymm.flutter.business.routers.redirect.ShortDistanceOrderDetailRedirect;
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
 * Builds eighteen redirect objects, new on each call. General redirects come first, followed by
 * the shortdistance and specialline business redirects.
 */
public final class ThreshRouterRedirectAutoFactory {
    public static <T> List createAll() {
        AppMethodBeat.i(450188);
        List providers = new ArrayList<>();
        providers.add(new AllThreshPvRedirect());
        providers.add(new OrderDetailRedirect());
        providers.add(new NotDownJsBundleRedirect());
        // This is the ShortDistanceOrderDetailRedirect from the routers.redirect package, imported
        // by its simple name.
        providers.add(new ShortDistanceOrderDetailRedirect());
        providers.add(new ReasonInfoRedirect());
        providers.add(new DriverBillDetailRedirect());
        providers.add(new WaitingPayRedirect());
        providers.add(new PayServiceFeeRedirect());
        // Written fully qualified because the imported simple name already refers to the
        // routers.redirect class. Both classes appear in the list as distinct entries.
        providers.add(new com.solnorix.phantom.plugin.ymm.flutter.business.routers.redirect.bizredirect.shortdistance.ShortDistanceOrderDetailRedirect());
        providers.add(new ShipperBillDetailRedirect());
        providers.add(new BillEditRedirect());
        providers.add(new AppealEditRedirect());
        providers.add(new ProblemOrderEditRedirect());
        providers.add(new OrderCancelEditRedirect());
        providers.add(new AbnormalCargoEditRedirect());
        providers.add(new AbnormalInfoRedirect());
        providers.add(new AbnormalDetailRedirect());
        // Add order is list order: AllThreshPvRedirect stays at index 0 and this redirect is last.
        providers.add(new SupplementOrderEditRedirect());
        AppMethodBeat.o(450188);
        return providers;
    }
}
