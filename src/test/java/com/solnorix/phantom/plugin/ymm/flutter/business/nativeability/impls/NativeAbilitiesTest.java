/*
 * Calls the page abilities that ThreshStartUpTask registers, picking them by name from the
 * engine's ability factory and collecting every answer in one list. refreshNativeView sends a
 * command to the platform view whose viewId matches; the view's onRefresh receives the params and
 * can post an event back to the owner. reload recreates the activity while the
 * thresh_reload_activity switch is in its starting state, and once that switch is forced off it
 * counts a reload on the owner instead.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.nativeability.impls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.solnorix.phantom.plugin.ymm.flutter.managers.DebugAbManager;
import com.solnorix.phantom.plugin.ymm.flutter.startups.ThreshStartUpTask;

import io.manbang.frontend.thresh.Thresh;
import io.manbang.frontend.thresh.definitions.NativeAbility;
import io.manbang.frontend.thresh.definitions.PlatformViewManager;
import io.manbang.frontend.thresh.definitions.ThreshOwner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The page abilities ThreshStartUpTask gives the engine, called as the engine calls them. */
@RunWith(RobolectricTestRunner.class)
public class NativeAbilitiesTest {
    private final ThreshOwner owner = new ThreshOwner("trade");
    /**
     * Answers from every call in a test are appended here in order.
     */
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void setUp() {
        ContextUtil.init(RuntimeEnvironment.getApplication());
        new ThreshStartUpTask().init(RuntimeEnvironment.getApplication());
    }

    private void call(String name, android.content.Context context, Map<String, Object> params) {
        // Every ability with a matching name is called, so two abilities sharing a name would each
        // answer.
        for (Object item : Thresh.get().getNativeAbilityFactory().createAll()) {
            NativeAbility ability = (NativeAbility) item;
            if (ability.name().equals(name)) {
                ability.call(context, owner, params, answers::add);
            }
        }
    }

    @Test
    public void pageCommandReachesItsPlatformViewOnly() {
        List<Map<?, ?>> commands = new ArrayList<>();
        PlatformViewManager.Creator creator = new PlatformViewManager.Creator() {
            @Override
            public PlatformViewManager.ThreshPlatformView create(android.content.Context context, int viewId, Object args,
                                                                 PlatformViewManager.PlatformViewOwner viewOwner) {
                return new PlatformViewManager.ThreshPlatformView() {
                    @Override
                    public View getView() {
                        return new View(context);
                    }

                    @Override
                    public void dispose() {
                    }

                    @Override
                    public void onRefresh(PlatformViewManager.PlatformViewOwner viewOwner, Map<?, ?> params) {
                        commands.add(params);
                        viewOwner.execEventMessage("refreshed", viewId);
                    }
                };
            }

            @Override
            public String name() {
                return "test/view";
            }
        };
        // The registered supplier gives this one creator, which is then found by its name
        // "test/view".
        Thresh.get().registerPlatformAbility(() -> Collections.singletonList(creator));
        owner.createPlatformView(RuntimeEnvironment.getApplication(), "test/view", 7, null);
        Map<String, Object> command = new HashMap<>();
        command.put("viewId", 7);
        command.put("methodName", "locationCenter");
        call("refreshNativeView", RuntimeEnvironment.getApplication(), command);
        command.put("viewId", 8);
        call("refreshNativeView", RuntimeEnvironment.getApplication(), command);
        assertEquals(1, commands.size());
        assertEquals("locationCenter", commands.get(0).get("methodName"));
        // Each event is stored as [name, data]; here the data is the viewId the view passed back.
        assertEquals(7, owner.getEvents().get(0)[1]);
        assertEquals(java.util.Arrays.asList(true, false), answers);
    }

    @Test
    public void reloadRestartsTheActivityOnlyWhenTheSwitchIsOn() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity page = controller.get();
        call("reload", page, new HashMap<>());
        // The restart is posted to the main looper, so the looper is run before the result is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(page, controller.get());
        assertEquals(0, owner.getReloadCount());

        // Forced on the DebugAbManager singleton, so the value stays set after this test.
        DebugAbManager.getInstance().forceSetAbConfig("thresh_reload_activity", false);
        Activity restarted = controller.get();
        // With the switch off, the same activity stays and the owner's reload count goes from 0 to
        // 1.
        call("reload", restarted, new HashMap<>());
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(restarted, controller.get());
        assertEquals(1, owner.getReloadCount());
    }
}
