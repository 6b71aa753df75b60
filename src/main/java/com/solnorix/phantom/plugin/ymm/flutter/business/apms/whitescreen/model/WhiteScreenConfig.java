/*
 * Decides which bundle pages get white-screen checking, using two process-wide name sets keyed as
 * bundle + "-" + pageName. A page qualifies only if it is in the support set and absent from the
 * block set, and the block set is checked first.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.model;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashSet;

public class WhiteScreenConfig {
    private static final HashSet<String> supportPage = new HashSet<>();
    private static final HashSet<String> unSupportPage = new HashSet<>();

    static {
        AppMethodBeat.i(456069);
        supportPage.add("trade-orderDetail");//订单详情
        supportPage.add("im-messageSetting"); //消息设置
        supportPage.add("im-orderNotify"); //系统消息-列表
        supportPage.add("user-follows-my");//我的关注

        unSupportPage.add("nav-SearchPOIPage");
        unSupportPage.add("trade-PayFreightModal");//运费支付phantom容器
        AppMethodBeat.o(456069);
    }

    public static boolean isSupport(String bundle, String pageName) {
        AppMethodBeat.i(456067);
        // A blocked name wins even over entries added later through addSupport, so "trade" with
        // "PayFreightModal" stays false.
        if (unSupportPage.contains(bundle + "-" + pageName)) {
            AppMethodBeat.o(456067);
            return false;
        }

        boolean result = supportPage.contains(bundle + "-" + pageName);
        AppMethodBeat.o(456067);
        return result;
    }

    public static void addSupport(String bundle, String pageName) {
        AppMethodBeat.i(456068);
        // Adds to the shared static set for the rest of the process; adding a name already present
        // has no effect.
        supportPage.add(bundle + "-" + pageName);
        AppMethodBeat.o(456068);
    }
}
