/*
 * Checks OldDriverManager after the base class's setup has initialised it with the "flutter"
 * module: the module is registered, a network client exists, and ClassNameMapping gives route
 * names for the list and detail activities. isMatchOldDriver answers through a callback, so each
 * answer is awaited with waitFor before the next call, which keeps the answers in call order.
 */
package com.mb.roamdriver.olddriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mb.framework.MBModule;
import com.mb.roamdriver.olddriver.business.detail.RouteDetailActivity;
import com.mb.roamdriver.olddriver.business.newlist.OldDriverListActivity;
import com.mb.roamdriver.olddriver.core.base.ClassNameMapping;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class OldDriverManagerTest extends OldDriverTestBase {

    @Test
    public void initRegistersModuleAndReadsClassNameMapping() {
        assertTrue(MBModule.has("flutter"));
        assertNotNull(OldDriverManager.INSTANCE.getNetWork());
        assertEquals("MBRDOldDriverLine", ClassNameMapping.INSTANCE.getName(OldDriverListActivity.class.getName()));
        assertEquals("MBRDRouteDetail", ClassNameMapping.INSTANCE.getName(RouteDetailActivity.class.getName()));
    }

    @Test
    public void isMatchOldDriverAnswersFromTheRoutes() {
        List<Boolean> answers = new ArrayList<>();
        OldDriverManager.INSTANCE.isMatchOldDriver(info(120.2, 30.3, 108.9, 34.3), answers::add, 5001L);
        waitFor(() -> answers.size() == 1);
        OldDriverManager.INSTANCE.isMatchOldDriver(info(113.26, 23.13, 112.94, 28.23), answers::add, null);
        waitFor(() -> answers.size() == 2);
        assertTrue(answers.get(0));
        // The call with order id 5001 answers true, and the other call, with no id, answers false.
        assertFalse(answers.get(1));
    }
}
