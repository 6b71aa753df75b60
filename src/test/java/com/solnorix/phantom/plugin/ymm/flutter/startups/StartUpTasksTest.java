/*
 * Initialises the Flutter plugin's start-up tasks in a Robolectric app and checks what each leaves
 * behind. App back and forward events reach only the page set up for each of them. A proxy from
 * MBProxyManager logs a call and the exception thrown inside it, and does not pass the exception
 * on. ThreshServiceTask registers MBThreshService as the container service. setUp initialises
 * ThreshStackTask before every test, ahead of the task that the test adds.
 */
package com.solnorix.phantom.plugin.ymm.flutter.startups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ActivityStack;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.flutter.service.FlutterContainerService;
import com.solnorix.phantom.plugin.ymm.flutter.Pages;
import com.solnorix.phantom.plugin.ymm.flutter.business.services.MBThreshService;
import com.solnorix.phantom.plugin.ymm.flutter.definitions.StartUpOwner;
import com.solnorix.phantom.plugin.ymm.flutter.managers.MBProxyManager;

import io.manbang.frontend.thresh.definitions.ThreshOwner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class StartUpTasksTest {
    private Application app;

    @Before
    public void setUp() {
        app = Pages.app();
        new ThreshStackTask().init(app);
    }

    @After
    public void tearDown() {
        Pages.closeAll();
    }

    @Test
    public void switchReachesOnlyTheConfiguredTopPage() {
        new ForwardAndBackSwitchTask().init(app);
        // One background-then-foreground cycle, reported through ActivityStack's show-state
        // notices.
        Runnable backAndForth = () -> {
            ActivityStack.getInstance().notifyShowState(false);
            ActivityStack.getInstance().notifyShowState(true);
        };
        ThreshOwner other = Pages.open("trade", "other");
        backAndForth.run();
        ThreshOwner order = Pages.open("shortdistance", "shortDistance-orderDetail");
        backAndForth.run();
        ThreshOwner confirm = Pages.open("trade", "confirmDriverPage");
        backAndForth.run();

        // orderDetail was on top for the second cycle and confirmDriverPage for the third, and
        // each gets just one of the two events.
        assertTrue(Pages.names(order).contains("appToBack"));
        assertTrue(Pages.names(confirm).contains("appToForward"));
        assertTrue(!Pages.names(order).contains("appToForward") && !Pages.names(confirm).contains("appToBack"));
        // The trade page 'other' was on top for the first cycle, yet it records nothing.
        assertTrue(other.getEvents().isEmpty());
    }

    @Test
    public void proxiesCatchAndLogCalls() {
        new ProxyStartUpTask().init(app);
        try {
            StartUpOwner.StartUpTask task = MBProxyManager.getInstance(StartUpOwner.StartUpTask.class)
                    .proxy(a -> {
                        throw new IllegalStateException("boom");
                    });
            assertTrue(Proxy.isProxyClass(task.getClass()));
            // The wrapped init throws, so a failure here would mean the proxy let the exception
            // out.
            task.init(app);
            assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("StartUpTask#init") && l.tag.equals("AutoLogProxy")));
            assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.throwable != null && "boom".equals(l.throwable.getMessage())));
            // The lambda supplies only init, yet ignoreError still answers through the proxy, with
            // false.
            assertEquals(false, task.ignoreError());
        } finally {
            // This is in finally, so it runs even when an assertion above fails.
            MBProxyManager.init(null);
        }
    }

    @Test
    public void serviceTaskRegistersContainerService() {
        new ThreshServiceTask().init(app);
        assertTrue(ApiManager.getImpl(FlutterContainerService.class) instanceof MBThreshService);
    }
}
