/*
 * Checks which lifecycle changes BaseMBDynamicActivity turns into events, using PageActivity, a
 * minimal subclass whose sendEvent records each event as name@pageName. setup() runs the activity
 * through create, start and resume with no event, so the first resume is silent. Later steps send
 * paused, willResume, resumed and destroy, each carrying the page name from getPageName.
 */
package com.lorvonix.lib.dynamic.container;

import static org.junit.Assert.assertEquals;

import com.lorvonix.lib.dynamic.container.config.DynamicContainerConst;
import com.lorvonix.lib.dynamic.container.dispatch.DynamicEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BaseMBDynamicActivityTest {

    /**
     * Public and static so Robolectric can create it like any other activity.
     */
    public static class PageActivity extends BaseMBDynamicActivity {
        final List<String> events = new ArrayList<>();

        @Override
        public String getBundleName() {
            return "order";
        }

        @Override
        public DynamicContainerConst.ContainerType getContainerType() {
            return DynamicContainerConst.ContainerType.THRESH;
        }

        @Override
        public String getMetricModuleName() {
            return "order";
        }

        @Override
        public Map<String, String> getMetricParams(String key) {
            return Collections.emptyMap();
        }

        @Override
        public String getPageName() {
            return "detail";
        }

        @Override
        public void sendEvent(DynamicEvent event) {
            events.add(event.name + "@" + event.data.get("pageName"));
        }
    }

    @Test
    public void passesLifecycleEventsOnButNotTheFirstResume() {
        ActivityController<PageActivity> controller = Robolectric.buildActivity(PageActivity.class).setup();
        PageActivity page = controller.get();
        assertEquals("[]", page.events.toString());

        // pause sends paused and stop sends nothing. The restart and start before the second
        // resume yield willResume, resume sends resumed, and destroy sends destroy.
        controller.pause().stop().restart().start().resume().pause().stop().destroy();
        assertEquals("[AppLifecycleState.paused@detail, AppLifecycleState.willResume@detail, "
                + "AppLifecycleState.resumed@detail, AppLifecycleState.paused@detail, "
                + "AppLifecycleState.destroy@detail]", page.events.toString());
    }
}
