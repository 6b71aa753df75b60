/*
 * Static helpers that let tests report Thresh pages to MBThresh as the container does. open builds
 * a bare activity and reports attach, create and resume, so the page enters ThreshStackManage.
 * close finishes the activity and reports pause and destroy. closeAll closes every page on the
 * stack. The rest read results: the distinct event names a page got, and the container routes of
 * activities started since the last read.
 */
package com.solnorix.phantom.plugin.ymm.flutter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

import com.solnorix.phantom.mb.flutter.definition.ThreshRouter;
import com.solnorix.phantom.mb.flutter.facade.MBThresh;
import com.solnorix.phantom.plugin.ymm.flutter.commons.models.ThreshStackInfo;
import com.solnorix.phantom.plugin.ymm.flutter.managers.ThreshStackManage;

import io.manbang.frontend.thresh.definitions.ThreshOwner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** Opens and closes Thresh pages the way the container reports them. */
public class Pages {
    /** The app, with what the host sets up: its context. */
    public static Application app() {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtil.init(app);
        return app;
    }

    public static ThreshRouter router(String bundle, String page) {
        ThreshRouter router = new ThreshRouter();
        router.setBundleName(bundle);
        router.setPageName(page);
        return router;
    }

    public static Activity open(ThreshRouter router, ThreshOwner owner) {
        // Only create() is run on the activity. Resume is reported to MBThresh directly, not
        // through the activity's own lifecycle.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        MBThresh.dispatchAttach(owner);
        MBThresh.dispatchCreate(activity, router, owner);
        MBThresh.dispatchResume(activity);
        return activity;
    }

    public static ThreshOwner open(String bundle, String page) {
        // The owner is named after its bundle.
        ThreshOwner owner = new ThreshOwner(bundle);
        open(router(bundle, page), owner);
        return owner;
    }

    public static void close(Activity activity) {
        // Finishing first means the activity is already finishing when pause and destroy are
        // reported.
        activity.finish();
        MBThresh.dispatchPause(activity);
        MBThresh.dispatchDestroy(activity);
    }

    public static void closeAll() {
        // Iterates a copy, since closing a page can change the stack list while the loop walks it.
        for (ThreshStackInfo info : new ArrayList<>(ThreshStackManage.getInstance().getAllThresh())) {
            close(info.getActivity());
        }
    }

    /** Names of the events a page got, each once, in order. */
    public static List<Object> names(ThreshOwner owner) {
        // Keeps the first element of each event, dropping repeats in first-seen order: events
        // named a, b, a give [a, b].
        return owner.getEvents().stream().map(e -> e[0]).distinct().collect(Collectors.toList());
    }

    /** Container routes of the activities started since the last call. */
    public static List<String> started(Application app) {
        List<String> routes = new ArrayList<>();
        // getNextStartedActivity pops intents until none is left, so a later call returns only
        // starts made after this one.
        for (Intent i; (i = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
            routes.add(i.getStringExtra(MBThresh.EXTRA_ROUTER));
        }
        return routes;
    }
}
