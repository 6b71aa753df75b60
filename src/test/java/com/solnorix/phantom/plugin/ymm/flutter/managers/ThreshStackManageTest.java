/*
 * Tests ThreshStackManage, the singleton that tracks Thresh pages from activity lifecycle events
 * once ThreshStackTask has run. Pages are opened through the Pages helper, and their lifecycle is
 * driven by MBThresh dispatch calls or Pages.close. The tests check stack order and the top page,
 * lookups by page name and by module-page key, and when a page leaves the stack.
 */
package com.solnorix.phantom.plugin.ymm.flutter.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.solnorix.phantom.mb.flutter.definition.ThreshRouter;
import com.solnorix.phantom.mb.flutter.facade.MBThresh;
import com.solnorix.phantom.plugin.ymm.flutter.Pages;
import com.solnorix.phantom.plugin.ymm.flutter.startups.ThreshStackTask;

import io.manbang.frontend.thresh.definitions.ThreshOwner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ThreshStackManageTest {
    @Test
    public void keepsPagesInOpeningOrder() {
        Pages.app();
        new ThreshStackTask().init(null);
        ThreshStackManage stack = ThreshStackManage.getInstance();
        // Nothing is open yet, so there is no top stack.
        assertNull(stack.getTopStack());

        ThreshOwner a = new ThreshOwner("A"), b = new ThreshOwner("B"), c = new ThreshOwner("C");
        ThreshRouter rc = Pages.router("C", "c");
        // C is recorded as opened from A-a, so lookups for A-a also match C.
        rc.setOriginThreshRouterList(Collections.singletonList(Pages.router("A", "a")));
        Activity pa = Pages.open(Pages.router("A", "a"), a);
        Activity pb = Pages.open(Pages.router("B", "b"), b);
        Activity pc = Pages.open(rc, c);

        assertEquals(3, stack.getAllThresh().size());
        assertSame(pa, stack.getAllThresh().get(0).getActivity());
        assertSame(c, stack.getTopThreshOwner());
        assertSame(b, stack.findByPageName("b").get(0).getThreshOwner());
        // By own router, or by the routers it was opened from.
        assertEquals(2, stack.findByModulePage("A-a").size());
        // The key must match module and page together: B's module with A's page name matches
        // nothing.
        assertEquals(0, stack.findByModulePage("B-a").size());

        // A page that pauses without finishing stays; a finishing one leaves at its pause.
        MBThresh.dispatchPause(pc);
        assertSame(c, stack.getTopThreshOwner());
        pc.finish();
        MBThresh.dispatchPause(pc);
        assertSame(b, stack.getTopThreshOwner());
        MBThresh.dispatchDestroy(pc);
        // A is removed at destroy even though it was never paused as finishing, which leaves only
        // B.
        MBThresh.dispatchDestroy(pa);
        assertEquals(1, stack.getAllThresh().size());
        Pages.close(pb);
        // Closing the last page empties the stack, and the top returns to null.
        assertNull(stack.getTopStack());
    }

    @Test
    public void findByModulePageSkipsAPageWithoutRouter() {
        Pages.app();
        new ThreshStackTask().init(null);
        ThreshStackManage stack = ThreshStackManage.getInstance();
        Activity plain = Robolectric.buildActivity(Activity.class).create().get();
        // This activity is dispatched with an owner but no router. The module-page lookup must
        // skip it rather than fail.
        MBThresh.dispatchCreate(plain, null, new ThreshOwner("N"));
        Activity pa = Pages.open(Pages.router("A", "a"), new ThreshOwner("A"));
        assertEquals(1, stack.findByModulePage("A-a").size());
        // Both pages are closed so the singleton's state does not carry into other tests.
        Pages.close(pa);
        Pages.close(plain);
    }
}
