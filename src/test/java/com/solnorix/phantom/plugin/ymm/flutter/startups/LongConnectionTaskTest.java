/*
 * Tests how LongConnectionTask handles pushes once initialised. Messages on its three topics are
 * parsed as JSON and dispatched by action. stackTop sends the topic name as an event to the top
 * page. eventBus forwards its data to EventBus, where MBEventOwner handles it. schemaUrl routes
 * and starts its URL. The stack and router tasks are initialised first, and an event owner is
 * registered for the eventBus case.
 */
package com.solnorix.phantom.plugin.ymm.flutter.startups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lorvonix.lib.longconnection.LongConnectionService;
import com.mb.auto.EventActuatorAutoFactory;
import com.solnorix.phantom.plugin.ymm.flutter.Pages;
import com.solnorix.phantom.plugin.ymm.flutter.managers.owners.MBEventOwner;

import io.manbang.frontend.thresh.definitions.ThreshOwner;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LongConnectionTaskTest {
    /**
     * The topics expected to be handled; the other-topic push below checks that any other topic is
     * ignored.
     */
    private static final List<String> TOPICS = Arrays.asList("carrier-send-bill-dialog-push",
            "consignor-reject-bill-dialog-push", "thresh-common-action-persistent-connection");

    private static void push(String topic, String message) {
        // Delivers the message as if the long connection had received it on that topic.
        LongConnectionService.get().deliver(topic, message);
    }

    @Test
    public void pushesReachTheirTopicAndStrategy() throws Exception {
        Application app = Pages.app();
        new ThreshStackTask().init(app);
        new ThreshRouterTask().init(app);
        new LongConnectionTask().init(app);
        MBEventOwner events = new MBEventOwner();
        events.register(EventActuatorAutoFactory::createAll);
        events.startMonitor();
        try {
            // StackTopStrategy: nothing open, nothing happens; then the top page hears each topic under its name.
            push(TOPICS.get(0), "{\"action\":\"stackTop\"}");
            ThreshOwner top = Pages.open("B", "P");
            for (String topic : TOPICS) push(topic, "{\"action\":\"stackTop\",\"id\":7}");
            push("other-topic", "{\"action\":\"stackTop\"}");
            // The top page receives one event per topic, in topic order and named by topic, with
            // the message's id as data.
            assertEquals(TOPICS, Pages.names(top));
            assertEquals(7, ((JSONObject) top.getEvents().get(0)[1]).getInt("id"));

            // DefaultStrategy: EventBusAction's data reaches MBEventOwner (here CallThreshEvent) ...
            push(TOPICS.get(2), "{\"action\":\"eventBus\",\"data\":{\"action\":\"callThresh\",\"modulePage\":\"B-P\",\"name\":\"refresh\"}}");
            // Index 3 is the first event after the three stackTop events.
            assertEquals("refresh", Pages.names(top).get(3));
            // ... and SchemaUrlAction's url is routed and started.
            push(TOPICS.get(0), "{\"action\":\"schemaUrl\",\"url\":\"ymm://flutter.app/dynamic/d?biz=C&page=Q\"}");
            assertTrue(Pages.started(app).contains("dynamic/d?biz=C&page=Q"));

            // Pushes that no strategy or action accepts change nothing.
            int count = top.getEvents().size();
            push(TOPICS.get(1), "{\"action\":\"nope\",\"url\":\"ymm://flutter.app/dynamic/d?biz=C&page=Q\"}");
            push(TOPICS.get(1), "{\"action\":\"eventBus\"}");
            push(TOPICS.get(1), "not json");
            // This relies on Pages.started reporting only starts made since its previous call,
            // because the schemaUrl start was already checked above.
            assertTrue(Pages.started(app).isEmpty());
            assertEquals(count, top.getEvents().size());
        } finally {
            // Cleanup sits in finally so the shared EventBus and page stack are reset even when an
            // assertion fails.
            EventBus.getDefault().unregister(events);
            Pages.closeAll();
        }
    }
}
