package com.solnorix.phantom.plugin.ymm.flutter.startups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.lorvonix.lib.scheme.Router;
import com.lorvonix.lib.tracker.service.MBTracker;
import com.lorvonix.lib.xavier.RouterRequest;
import com.lorvonix.lib.xavier.RouterResponse;
import com.mb.framework.MBModule;
import com.solnorix.phantom.mb.flutter.facade.MBThresh;
import com.solnorix.phantom.plugin.ymm.flutter.Pages;
import com.solnorix.phantom.plugin.ymm.flutter.managers.owners.routerowners.commonrouter.FinishSelfActivity;

import io.manbang.frontend.thresh.definitions.ThreshOwner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ThreshRouterTaskTest {
    /**
     * Bundle B, page P, whose page views are recorded under the name B-P.
     */
    private static final String URL = "ymm://flutter.app/dynamic/dynamic-page?biz=B&page=P";
    private Application app;

    @Before
    public void setUp() {
        app = Pages.app();
        new ThreshStackTask().init(app);
        new ThreshRouterTask().init(app);
    }

    @Test
    public void routesThreshAndFlutterUrlsToTheContainer() {
        // A base count, so the check below holds whatever views were recorded before this test.
        long pv = MBTracker.getTracked().stream().filter(e -> e.type.equals("pv") && e.name.equals("B-P")).count();
        Intent thresh = Router.route(app, Uri.parse(URL));
        assertEquals(MBThresh.THRESH_ACTIVITY, thresh.getComponent().getClassName());
        assertEquals("dynamic/dynamic-page?biz=B&page=P", thresh.getStringExtra(MBThresh.EXTRA_ROUTER));

        RouterRequest request = new RouterRequest(app, Uri.parse(URL));
        // The module router is called directly so that the request can carry origin uris.
        request.originUriList = Collections.singletonList(Uri.parse("ymm://old/page"));
        RouterResponse response = new RouterResponse();
        MBModule.of("flutter.app").router().route(request, response);
        assertEquals(request.originUriList, response.intent.getParcelableArrayListExtra(MBThresh.EXTRA_ORIGIN_URIS));
        // AllThreshPvRedirect: one page view per routed url, and the route went on.
        assertEquals(pv + 2, MBTracker.getTracked().stream().filter(e -> e.type.equals("pv") && e.name.equals("B-P")).count());

        // Here the extra loses the flutter/ segment and becomes bundle/route?x=1, whereas the
        // dynamic route kept dynamic/.
        Intent flutter = Router.route(app, Uri.parse("ymm://flutter.app/flutter/bundle/route?x=1"));
        assertEquals(MBThresh.FLUTTER_ACTIVITY, flutter.getComponent().getClassName());
        assertEquals("bundle/route?x=1", flutter.getStringExtra(MBThresh.EXTRA_ROUTER));
    }

    @Test
    public void pageOnTopIsNotOpenedAgain() {
        Activity page = Pages.open(Pages.router("B", "P"), new ThreshOwner("B"));
        try {
            Intent intent = Router.route(app, Uri.parse(URL));
            // Page B/P is on top, so the same link yields FinishSelfActivity.
            assertEquals(FinishSelfActivity.class.getName(), intent.getComponent().getClassName());
            assertTrue(Robolectric.buildActivity(FinishSelfActivity.class, intent).setup().get().isFinishing());
            // Another page of the bundle, and the same page through the flutter path, open normally.
            assertEquals(MBThresh.THRESH_ACTIVITY, Router.route(app,
                    Uri.parse("ymm://flutter.app/dynamic/dynamic-page?biz=B&page=Q")).getComponent().getClassName());
            // flutter/B/P names the same bundle and page as the open one, so it too gets
            // FinishSelfActivity.
            assertEquals(FinishSelfActivity.class.getName(), Router.route(app,
                    Uri.parse("ymm://flutter.app/flutter/B/P")).getComponent().getClassName());
        } finally {
            Pages.close(page);
        }
        // With the page closed, the link opens normally again, so the outcome depends on what is
        // on top at routing time.
        assertEquals(MBThresh.THRESH_ACTIVITY, Router.route(app, Uri.parse(URL)).getComponent().getClassName());
    }
}
