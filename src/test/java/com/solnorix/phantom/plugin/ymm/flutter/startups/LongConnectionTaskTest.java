package com.solnorix.phantom.plugin.ymm.flutter.startups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lorvonix.lib.longconnection.LongConnectionService;
import com.mb.auto.EventActuatorAutoFactory;
import com.solnorix.phantom.mb.flutter.facade.MBThresh;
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
    private static final List<String> TOPICS = Arrays.asList("carrier-send-bill-dialog-push",
            "consignor-reject-bill-dialog-push", "thresh-common-action-persistent-connection");

    private static void push(String topic, String message) {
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
            // StackTopStrategy: nothing open, nothing happens; then the top page hears each topic once.
            push(TOPICS.get(0), "{\"action\":\"stackTop\"}");
            ThreshOwner top = Pages.open("B", "P");
            for (String topic : TOPICS) push(topic, "{\"action\":\"stackTop\",\"id\":7}");
            push("other-topic", "{\"action\":\"stackTop\"}");
            assertEquals(3, top.getEvents().size());
            for (int i = 0; i < 3; i++) {
                assertEquals(TOPICS.get(i), top.getEvents().get(i)[0]);
                assertEquals(7, ((JSONObject) top.getEvents().get(i)[1]).getInt("id"));
            }

            // DefaultStrategy: EventBusAction's data reaches MBEventOwner (here CallThreshEvent) ...
            push(TOPICS.get(2), "{\"action\":\"eventBus\",\"data\":{\"action\":\"callThresh\",\"modulePage\":\"B-P\",\"name\":\"refresh\"}}");
            assertEquals("refresh", top.getEvents().get(3)[0]);
            // ... and SchemaUrlAction's url is routed and started.
            push(TOPICS.get(0), "{\"action\":\"schemaUrl\",\"url\":\"ymm://flutter.app/dynamic/d?biz=C&page=Q\"}");
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals("dynamic/d?biz=C&page=Q", started.getStringExtra(MBThresh.EXTRA_ROUTER));

            // Pushes that no strategy or action accepts change nothing.
            push(TOPICS.get(1), "{\"action\":\"nope\",\"url\":\"ymm://flutter.app/dynamic/d?biz=C&page=Q\"}");
            push(TOPICS.get(1), "{\"action\":\"eventBus\"}");
            push(TOPICS.get(1), "not json");
            assertNull(shadowOf(app).getNextStartedActivity());
            assertEquals(4, top.getEvents().size());
        } finally {
            EventBus.getDefault().unregister(events);
            Pages.closeAll();
        }
    }
}
