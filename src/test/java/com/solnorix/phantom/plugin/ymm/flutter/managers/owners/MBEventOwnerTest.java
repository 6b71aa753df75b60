/*
 * Tests MBEventOwner: a JSONObject posted on the default EventBus is matched by its action field
 * to actuators from EventActuatorAutoFactory. These actuators either start a routed URL or send a
 * named event to matching Thresh pages. setUp first brings up the stack and router tasks, because
 * the actions look pages up and route URLs. tearDown unregisters the owner and closes all pages,
 * since the default EventBus and the page stack are shared across tests.
 */
package com.solnorix.phantom.plugin.ymm.flutter.managers.owners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.mb.auto.EventActuatorAutoFactory;
import com.solnorix.phantom.mb.flutter.definition.ThreshRouter;
import com.solnorix.phantom.plugin.ymm.flutter.Pages;
import com.solnorix.phantom.plugin.ymm.flutter.startups.ThreshRouterTask;
import com.solnorix.phantom.plugin.ymm.flutter.startups.ThreshStackTask;

import io.manbang.frontend.thresh.definitions.ThreshOwner;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MBEventOwnerTest {
    /**
     * Started activities are checked by this URL's path and query.
     */
    private static final String URL = "ymm://flutter.app/dynamic/d?biz=C&page=Q";
    private Application app;
    /**
     * JUnit creates a new owner for each test; tearDown unregisters it so earlier owners do not
     * also receive later posts.
     */
    private final MBEventOwner owner = new MBEventOwner();

    @Before
    public void setUp() {
        app = Pages.app();
        new ThreshStackTask().init(app);
        new ThreshRouterTask().init(app);
        // As GlobalEventTask wires it.
        owner.register(EventActuatorAutoFactory::createAll);
        owner.startMonitor();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(owner);
        Pages.closeAll();
    }

    private static void post(String json) throws Exception {
        // The assertions follow the post directly, so handling must finish before the post
        // returns.
        EventBus.getDefault().post(new JSONObject(json));
    }

    @Test
    public void jumpEventsOpenTheUrl() throws Exception {
        Activity page = Pages.open(Pages.router("B", "P"), new ThreshOwner("B"));
        post("{\"action\":\"jumpUrl\",\"url\":\"" + URL + "\"}");
        assertTrue(Pages.started(app).contains("dynamic/d?biz=C&page=Q"));
        // jumpUrl starts the URL but leaves the current page open; jumpUrlAndFinish also finishes
        // it.
        assertFalse(page.isFinishing());
        post("{\"action\":\"jumpUrlAndFinish\",\"url\":\"" + URL + "\"}");
        assertTrue(Pages.started(app).contains("dynamic/d?biz=C&page=Q"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void callThreshReachesMatchingPagesOnly() throws Exception {
        ThreshOwner own = Pages.open("B", "P");
        ThreshRouter fromOrigin = Pages.router("D", "R");
        fromOrigin.setOriginThreshRouterList(Collections.singletonList(Pages.router("B", "P")));
        ThreshOwner origin = new ThreshOwner("D");
        Pages.open(fromOrigin, origin);
        ThreshOwner other = Pages.open("B", "Q");
        // modulePage B-P reaches the B-P page and the D-R page opened from B-P, but not the B-Q
        // page.
        post("{\"action\":\"callThresh\",\"modulePage\":\"B-P\",\"name\":\"refresh\",\"data\":{\"id\":1}}");
        assertEquals(Collections.singletonList("refresh"), Pages.names(own));
        // The second element of a recorded event holds its data object.
        assertEquals(1, ((JSONObject) own.getEvents().get(0)[1]).getInt("id"));
        assertEquals(Collections.singletonList("refresh"), Pages.names(origin));
        assertTrue(other.getEvents().isEmpty());
    }

    @Test
    public void unmatchedEventChangesNothing() throws Exception {
        ThreshOwner page = Pages.open("B", "P");
        // An unknown action is ignored even when it carries a url and a modulePage.
        post("{\"action\":\"nope\",\"url\":\"" + URL + "\",\"modulePage\":\"B-P\"}");
        // jumpUrl with no url starts nothing.
        post("{\"action\":\"jumpUrl\"}");
        assertTrue(Pages.started(app).isEmpty());
        assertTrue(page.getEvents().isEmpty());
    }
}
