/*
 * Parses Thresh route strings into ThreshRouter after ThreshStartUpTask runs with xray.bundle.dir
 * pointing at a temporary folder that holds only bundle B. The biz and page values give the bundle
 * and page names, and transparent=true sets the flag. The bundle directory is <root>/<biz>, but
 * only when that folder exists.
 */
package com.solnorix.phantom.plugin.ymm.flutter.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solnorix.phantom.mb.flutter.definition.ThreshRouter;
import com.solnorix.phantom.mb.flutter.facade.MBThresh;
import com.solnorix.phantom.plugin.ymm.flutter.Pages;
import com.solnorix.phantom.plugin.ymm.flutter.startups.ThreshStartUpTask;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ThreshRouterUtilTest {
    @Rule
    public TemporaryFolder bundles = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        bundles.newFolder("B");
        // Set before ThreshStartUpTask.init and before any parse.
        System.setProperty("xray.bundle.dir", bundles.getRoot().getPath());
        Application app = Pages.app();
        new ThreshStartUpTask().init(app);
    }

    @Test
    public void parsesRouteWithBundleFolder() {
        String route = "dynamic/dynamic-page?biz=B&page=P&transparent=true";
        ThreshRouter router = MBThresh.getThreshRouterParse().parse(route);
        assertEquals("B", router.getBundleName());
        assertEquals("P", router.getPageName());
        assertTrue(router.isTransparent());
        assertEquals(route, router.getRouter());
        // The biz value picks the folder, here <root>/B.
        assertEquals(new File(bundles.getRoot(), "B").getPath(), router.getDirPath());
        assertFalse(router.isAssertPrefix());
        assertEquals(router.getDirPath() + "/bundle.js", ThreshRouterUtil.getBundleJsPath(router));
    }

    @Test
    public void keepsOriginRoutersWithABundleOnly() {
        // Of the two origin routes only the one with biz=B is kept, because dynamic/none has no
        // biz.
        ThreshRouter router = ThreshRouterUtil.parse("dynamic/p?biz=C&page=Q",
                Arrays.asList("dynamic/o?biz=B&page=O", "dynamic/none?page=X"));
        // Bundle C has no folder: the router still comes back, without one.
        assertEquals("C", router.getBundleName());
        assertNull(router.getDirPath());
        // No transparent parameter means the route is not transparent.
        assertFalse(router.isTransparent());
        assertEquals(1, router.getOriginThreshRouterList().size());
        assertEquals("O", router.getOriginThreshRouterList().get(0).getPageName());
        // Without biz there is no router at all, unlike the missing bundle folder above.
        assertNull(ThreshRouterUtil.parse("dynamic/p?page=Q"));
    }
}
