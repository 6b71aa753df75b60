/*
 * Turns an old-style Flutter route into an Intent for a Flutter page. The path
 * /flutter/<bundle>/<router> on the flutter.app host is rewritten into the host form
 * flutter.<bundle>/<router>. The text after "flutter." is then handed to MBThresh to build the
 * Flutter activity intent.
 */
package com.solnorix.phantom.plugin.ymm.flutter.managers.owners.routerowners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solnorix.phantom.mb.flutter.facade.MBThresh;
import com.solnorix.phantom.plugin.ymm.flutter.managers.owners.routerowners.commonrouter.CommonRouterOwner;

import java.util.List;

/**
 * 旧有Flutter插件的路由处理
 */
public class FlutterRouterOwner extends CommonRouterOwner {
    @Override
    protected Intent transform(Context context, Uri uri, List<Uri> originUriList) {
        return parseIntent(context, transformUri(uri));
    }

    private Uri transformUri(Uri uri) {
        String urlStr = uri.toString();
        //其实应该跟scheme一样的
        String host = uri.getScheme();
        String bundleName = uri.getPathSegments().get(1);
        String router = uri.getPathSegments().get(2);
        String oldAppRouter = host + "://flutter.app/flutter/" + bundleName + "/" + router;
        String newAppRouter = host + "://flutter." + bundleName + "/" + router;
        String newUrlStr = urlStr.replace(oldAppRouter, newAppRouter);
        return Uri.parse(newUrlStr);
    }

    private Intent parseIntent(Context context, Uri uri) {
        // For the rewritten example this yields "shop/home?x=1".
        String threshOrFlutterRouter = parseThreshOrFlutterRouter(uri);
        return MBThresh.createFlutterActivityIntent(context, threshOrFlutterRouter);
    }
}
