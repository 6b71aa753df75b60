/*
 * Shared routing pipeline for the Flutter and Thresh sub-routers. Redirect and intercept
 * strategies are collected from factories, and each one is wrapped through MBProxyManager and kept
 * in registration order. route tries the redirects first, then the interceptors, and falls back to
 * the subclass's transform. An intercepted route gets an intent for FinishSelfActivity, which
 * closes itself at once. parseThreshOrFlutterRouter gives subclasses the route text that follows
 * the "flutter." host prefix.
 */
package com.solnorix.phantom.plugin.ymm.flutter.managers.owners.routerowners.commonrouter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solnorix.phantom.mb.flutter.utils.HubbleLogUtil;
import com.solnorix.phantom.plugin.ymm.flutter.definitions.RouterOwner;
import com.solnorix.phantom.plugin.ymm.flutter.managers.MBProxyManager;
import com.lorvonix.lib.log.statistics.Ymmlog;
import com.lorvonix.lib.xavier.RouterRequest;
import com.lorvonix.lib.xavier.RouterResponse;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonRouterOwner implements RouterOwner {

    private final static String TAG = "RouterOwner";

    private final static String PREFIX_HOST = "flutter.";

    /**
     * Both lists keep registration order, and that order decides which strategy gets the first
     * chance to act. They are only appended to, never cleared.
     */
    private final List<RouterOwner.RouterIntercept> routerIntercepts = new ArrayList<>();

    private final List<RouterOwner.RouterRedirect> routerRedirects = new ArrayList<>();


    @Override
    public void registerIntercept(RouterInterceptFactory factory) {
        List<RouterOwner.RouterIntercept> intercepts = factory.create();
        for (RouterOwner.RouterIntercept intercept : intercepts) {
            // Each strategy is stored as the proxy that MBProxyManager returns, not as the raw
            // object. This means MBProxyManager must be able to serve the RouterIntercept type
            // when registration happens.
            RouterIntercept proxy = MBProxyManager.getInstance(RouterOwner.RouterIntercept.class).proxy(intercept);
            routerIntercepts.add(proxy);

        }
    }

    @Override
    public void registerRedirect(RouterRedirectFactory factory) {
        List<RouterOwner.RouterRedirect> redirects = factory.create();
        for (RouterOwner.RouterRedirect redirect : redirects) {
            RouterRedirect proxy = MBProxyManager.getInstance(RouterRedirect.class).proxy(redirect);
            routerRedirects.add(proxy);
        }
    }

    /**
     * Redirects run before interceptors. A route that any redirect handles therefore never reaches
     * an interceptor or transform.
     */
    public void route(RouterRequest request, RouterResponse response) {
        Context context = request.context;
        Uri uri = request.uri;
        HubbleLogUtil.log(TAG, "routeUrl：" + uri);

        if (redirect(context, uri, response)) {
            Ymmlog.i(TAG, "路由被转发");
            return;
        }

        if (intercept(context, uri)) {
            Ymmlog.i(TAG, "路由被拦截");
            // The intercepted route still receives an intent, so navigation goes ahead. It lands
            // on an activity that finishes itself immediately.
            response.intent = FinishSelfActivity.createIntent(context);
            return;
        }

        // The response intent is only set here when neither a redirect nor an interceptor acted.
        response.intent = transform(context, uri, request.originUriList);
    }

    /**
     * Each redirect first gets the current context, then is asked whether it applies. A ready-made
     * intent takes priority over a replacement Uri. If a matching redirect returns neither, the
     * loop moves on to the next redirect, and false comes back only when none produced a result.
     */
    protected boolean redirect(Context context, Uri uri, RouterResponse response) {
        for (RouterOwner.RouterRedirect routerRedirect : routerRedirects) {
            routerRedirect.attach(context);
            if (!routerRedirect.needRedirect(uri)) {
                continue;
            }
            Ymmlog.i(TAG, "转发策略：" + routerRedirect.getClass().getSimpleName());

            Intent intent = routerRedirect.transformIntent(context, uri);
            if (intent != null) {
                response.intent = intent;
                return true;
            }

            Uri redirect = routerRedirect.transform(uri);
            if (redirect != null) {
                response.setRedirect(redirect);
                return true;
            }
        }
        return false;
    }

    /**
     * The first interceptor that returns true stops the loop, so later interceptors are not
     * consulted for that URI.
     */
    protected boolean intercept(Context context, Uri uri) {
        for (RouterOwner.RouterIntercept routerIntercept : routerIntercepts) {
            if (routerIntercept.intercept(context, uri)) {
                Ymmlog.i(TAG, "拦截策略：" + routerIntercept.getClass().getSimpleName());
                return true;
            }
        }
        return false;
    }

    protected String parseThreshOrFlutterRouter(Uri uri) {
        String url = uri.toString();

        int start = url.indexOf(PREFIX_HOST) + PREFIX_HOST.length();

        // 不再做正确性校验，把Flutter/Thresh路由交给各自去处理
        return url.substring(start);
    }

    /**
     * Only called by route when no redirect or interceptor handled the URI. The result becomes the
     * response intent.
     */
    protected abstract Intent transform(Context context, Uri uri, List<Uri> originUriList);
}
