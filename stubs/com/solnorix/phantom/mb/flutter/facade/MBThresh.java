// Stand-in for the Thresh container's facade: container intents, its own flutter.dynamic URLs, its settings, and the page lifecycle fan-out.
package com.solnorix.phantom.mb.flutter.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mb.framework.MBModule;
import com.solnorix.phantom.mb.flutter.definition.MBThreshLifecycle;
import com.solnorix.phantom.mb.flutter.definition.ThreshRouter;

import io.manbang.frontend.thresh.definitions.ThreshOwner;
import io.manbang.frontend.thresh.impls.threshowners.commonthreshowner.definition.JSModule;

import java.util.ArrayList;
import java.util.List;

public class MBThresh {
    /** The container's pages (activities of the host). */
    public static final String THRESH_ACTIVITY = "com.solnorix.phantom.mb.flutter.container.ThreshActivity";
    public static final String FLUTTER_ACTIVITY = "com.solnorix.phantom.mb.flutter.container.FlutterActivity";
    public static final String EXTRA_ROUTER = "router";
    public static final String EXTRA_ORIGIN_URIS = "originUris";

    public interface ListFactory {
        List<?> createAll();
    }

    public interface ThreshRouterParse {
        ThreshRouter parse(String router);
    }

    public interface LoadJsBundleCreator {
        JSModule.LoadScriptInterface create(ThreshRouter router);
    }

    private static final List<MBThreshLifecycle> lifecycles = new ArrayList<>();
    private static ListFactory flutterEngineArgsFactory;
    private static ThreshRouterParse threshRouterParse;
    private static LoadJsBundleCreator loadJsBundleCreator;

    public static void registerLifecycle(MBThreshLifecycle lifecycle) {
        synchronized (lifecycles) {
            if (!lifecycles.contains(lifecycle)) lifecycles.add(lifecycle);
        }
    }

    public static Intent createThreshActivityIntent(Context context, String router, List<Uri> originUriList) {
        Intent intent = new Intent().setClassName(context, THRESH_ACTIVITY);
        intent.putExtra(EXTRA_ROUTER, router);
        if (originUriList != null) {
            intent.putParcelableArrayListExtra(EXTRA_ORIGIN_URIS, new ArrayList<>(originUriList));
        }
        return intent;
    }

    public static Intent createFlutterActivityIntent(Context context, String router) {
        return new Intent().setClassName(context, FLUTTER_ACTIVITY).putExtra(EXTRA_ROUTER, router);
    }

    public static void setFlutterEngineArgsFactory(ListFactory factory) {
        flutterEngineArgsFactory = factory;
    }

    public static ListFactory getFlutterEngineArgsFactory() {
        return flutterEngineArgsFactory;
    }

    /**
     * With its router parser given, the container serves its own URLs, ymm://flutter.dynamic/dynamic-page?biz=..&page=..:
     * the intent's router is the URL past "flutter.", as the plug-in's router owners give it.
     */
    public static void setThreshRouterParse(ThreshRouterParse parse) {
        threshRouterParse = parse;
        MBModule.of("flutter.dynamic").router().addSubRouter("dynamic-page", (request, response) -> {
            String url = request.uri.toString();
            response.intent = createThreshActivityIntent(request.context,
                    url.substring(url.indexOf("flutter.") + "flutter.".length()), request.originUriList);
        });
    }

    public static ThreshRouterParse getThreshRouterParse() {
        return threshRouterParse;
    }

    public static void setLoadJsBundleCreator(LoadJsBundleCreator creator) {
        loadJsBundleCreator = creator;
    }

    public static LoadJsBundleCreator getLoadJsBundleCreator() {
        return loadJsBundleCreator;
    }

    // The container's page lifecycle: the host (or a test) reports it, every registered listener hears it.

    private static List<MBThreshLifecycle> listeners() {
        synchronized (lifecycles) {
            return new ArrayList<>(lifecycles);
        }
    }

    public static void dispatchAttach(ThreshOwner owner) {
        for (MBThreshLifecycle l : listeners()) l.onAttach(owner);
    }

    public static void dispatchCreate(Activity activity, ThreshRouter router, ThreshOwner owner) {
        for (MBThreshLifecycle l : listeners()) l.onCreate(activity, router, owner);
    }

    public static void dispatchPause(Activity activity) {
        for (MBThreshLifecycle l : listeners()) l.onPause(activity);
    }

    public static void dispatchResume(Activity activity) {
        for (MBThreshLifecycle l : listeners()) l.onResume(activity);
    }

    public static void dispatchDestroy(Activity activity) {
        for (MBThreshLifecycle l : listeners()) l.onDestroy(activity);
    }
}
