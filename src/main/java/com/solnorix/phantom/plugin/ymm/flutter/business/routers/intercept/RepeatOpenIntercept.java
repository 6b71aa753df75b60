/*
 * Reports whether an open request targets the same bundle and page as the top of the page stack,
 * reading the target from the URI.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.routers.intercept;

import android.content.Context;
import android.net.Uri;

import com.solnorix.phantom.mb.flutter.definition.ThreshRouter;
import com.solnorix.phantom.plugin.ymm.flutter.commons.models.ThreshStackInfo;
import com.solnorix.phantom.plugin.ymm.flutter.definitions.RouterOwner;
import com.solnorix.phantom.plugin.ymm.flutter.managers.ThreshStackManage;

import java.util.List;

/**
 * 拦截重复打开：要打开的页面已在栈顶
 */
public class RepeatOpenIntercept implements RouterOwner.RouterIntercept {

    @Override
    public boolean intercept(Context context, Uri uri) {
        ThreshStackInfo top = ThreshStackManage.getInstance().getTopStack();
        ThreshRouter router = top == null ? null : top.getThreshRouter();
        // An empty stack, or a top page without a bundle name, never intercepts.
        if (router == null || router.getBundleName() == null) {
            return false;
        }
        String bundle = uri.getQueryParameter("biz");
        String page = uri.getQueryParameter("page");
        List<String> segments = uri.getPathSegments();
        // flutter/<bundle>/<route>
        if (bundle == null && segments.size() > 2) {
            bundle = segments.get(1);
            page = segments.get(2);
        }
        // Intercepts only when both the bundle and the page match; a missing page parameter never
        // matches.
        return router.getBundleName().equals(bundle) && router.getPageName() != null
                && router.getPageName().equals(page);
    }
}
