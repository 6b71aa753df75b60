/*
 * A sub-router extended by registered factories. Intercepts return true to intercept a URI.
 * Redirects are attached to a context, report whether a URI needs redirecting, and supply a
 * replacement Intent or Uri.
 */
package com.solnorix.phantom.plugin.ymm.flutter.definitions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lorvonix.lib.xavier.SubRouter;

import java.util.List;

/**
 * 子路由：拦截与转发策略
 */
public interface RouterOwner extends SubRouter {

    void registerIntercept(RouterInterceptFactory factory);

    void registerRedirect(RouterRedirectFactory factory);

    interface RouterIntercept {
        boolean intercept(Context context, Uri uri);
    }

    interface RouterRedirect {
        void attach(Context context);

        boolean needRedirect(Uri uri);

        Intent transformIntent(Context context, Uri uri);

        Uri transform(Uri uri);
    }

    interface RouterInterceptFactory {
        List<RouterIntercept> create();
    }

    interface RouterRedirectFactory {
        List<RouterRedirect> create();
    }
}
