/*
 * Routes every URI through transformIntent only to record a page view for its biz and page,
 * together with the full URL. Both transform methods return null.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.routers.redirect;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solnorix.phantom.plugin.ymm.flutter.definitions.RouterOwner;
import com.solnorix.phantom.plugin.ymm.flutter.managers.MBModuleManager;
import com.solnorix.phantom.plugin.ymm.flutter.utils.BusinessUtil;

/**
 * 记录所有Thresh页面的PV，不转发
 */
public class AllThreshPvRedirect implements RouterOwner.RouterRedirect {

    @Override
    public void attach(Context context) {
    }

    @Override
    public boolean needRedirect(Uri uri) {
        // Returns true for every URI, so each routed page is tracked.
        return true;
    }

    @Override
    public Intent transformIntent(Context context, Uri uri) {
        // The module page is built from the biz and page query parameters, and either of them may
        // be null.
        MBModuleManager.getInstance().getModule("thresh").tracker()
                .pageView(BusinessUtil.modulePage(uri.getQueryParameter("biz"), uri.getQueryParameter("page")))
                .param("url", uri.toString())
                .track();
        return null;
    }

    @Override
    public Uri transform(Uri uri) {
        return null;
    }
}
