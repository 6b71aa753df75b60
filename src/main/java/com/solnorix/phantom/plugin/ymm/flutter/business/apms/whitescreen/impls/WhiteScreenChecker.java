package com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.impls;

import com.lorvonix.lib.log.statistics.Ymmlog;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.definition.WhiteScreenRateCalculation;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.model.ErrorCode;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.model.ThreshCrashNotify;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.model.ThreshNetRequest;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.model.WhiteScreenConfig;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.model.WhiteScreenPageInfo;

import java.util.List;

/**
 * Decides whether a page is white: for pages WhiteScreenConfig supports, once its first request
 * has settled, it calls back when the calculated white rate reaches WHITE_RATE.
 */
public class WhiteScreenChecker {
    /**
     * Share of white pixels from which a page counts as white.
     */
    public static final float WHITE_RATE = 0.95f;

    private final WhiteScreenPageInfo pageInfo;
    private final List<ErrorCode> stageInfo;
    private final ThreshNetRequest netRequest;
    private final ThreshCrashNotify crashNotify;

    public interface CheckCallBack {
        void onWhiteScreen(float whiteRate, String base64Bitmap);
    }

    public WhiteScreenChecker(WhiteScreenPageInfo pageInfo, List<ErrorCode> stageInfo, ThreshNetRequest netRequest, ThreshCrashNotify crashNotify) {
        this.pageInfo = pageInfo;
        this.stageInfo = stageInfo;
        this.netRequest = netRequest;
        this.crashNotify = crashNotify;
    }

    public void check(WhiteScreenRateCalculation calculation, CheckCallBack callBack) {
        if (!WhiteScreenConfig.isSupport(pageInfo.moduleName, pageInfo.pageName)) {
            return;
        }
        // The first response came less than 500 ms ago: the page is still drawing its data. A
        // first request still pending counts as overtime and is checked.
        if (!netRequest.firstRequestCallBack() && !netRequest.isOvertime()) {
            return;
        }
        calculation.calculate((whiteRate, base64Bitmap) -> {
            Ymmlog.i("WhiteScreenChecker", pageInfo.moduleName + "-" + pageInfo.pageName + " whiteRate:" + whiteRate
                    + " stages:" + stageInfo + " crash:" + crashNotify.hasCrash());
            if (whiteRate >= WHITE_RATE) {
                callBack.onWhiteScreen(whiteRate, base64Bitmap);
            }
        });
    }
}
