/*
 * Turns a dynamic (Thresh) route into an Intent for a Thresh page. The host-and-path prefix
 * flutter.app/dynamic/ is rewritten to flutter.dynamic/, and the text after "flutter." is passed
 * to MBThresh together with the original URI list from the request.
 */
package com.solnorix.phantom.plugin.ymm.flutter.managers.owners.routerowners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solnorix.phantom.mb.flutter.facade.MBThresh;
import com.solnorix.phantom.plugin.ymm.flutter.managers.owners.routerowners.commonrouter.CommonRouterOwner;

import java.util.List;

/**
 * 动态Flutter插件的路由处理
 */
public class ThreshRouterOwner extends CommonRouterOwner {

    @Override
    protected Intent transform(Context context, Uri uri, List<Uri> originUriList) {
        return parseIntent(context, transformUri(uri), originUriList);
    }

    /**
     * This method is public, unlike FlutterRouterOwner's version, so a caller can build a Thresh
     * intent from a URI that is already rewritten. The originUriList is passed through untouched.
     */
    public Intent parseIntent(Context context, Uri uri, List<Uri> originUriList) {
        String router = parseThreshOrFlutterRouter(uri);
        return MBThresh.createThreshActivityIntent(context, router, originUriList);
    }

    private Uri transformUri(Uri uri) {
        String urlStr = uri.toString();
        //其实应该跟scheme一样的
        String host = uri.getScheme();
        String oldAppRouter = host + "://flutter.app/dynamic/";
        String newAppRouter = host + "://flutter.dynamic/";
        String newUrlStr = urlStr.replace(oldAppRouter, newAppRouter);
        return Uri.parse(newUrlStr);
    }
}
