/*
 * Tests ThreshStartUpOwner running StartUpTasks in list order. A task that throws with ignoreError
 * true is logged and skipped. A task that throws with ignoreError false ends start-up by passing
 * its exception out, so later tasks never run. A finished task's duration is logged under a
 * StartUp#name tag.
 */
package com.solnorix.phantom.plugin.ymm.flutter.managers.owners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.solnorix.phantom.plugin.ymm.flutter.Pages;
import com.solnorix.phantom.plugin.ymm.flutter.definitions.StartUpOwner;
import com.solnorix.phantom.plugin.ymm.flutter.managers.MBProxyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThreshStartUpOwnerTest {
    /**
     * Each name is recorded when its init begins, including tasks that then throw.
     */
    private final List<String> ran = new ArrayList<>();

    private StartUpOwner.StartUpTask task(String name, boolean fails, boolean ignoreError) {
        return new StartUpOwner.StartUpTask() {
            @Override
            public void init(Application app) {
                ran.add(name);
                if (fails) throw new IllegalStateException(name);
            }

            @Override
            public String taskName() {
                return name;
            }

            @Override
            public boolean ignoreError() {
                return ignoreError;
            }
        };
    }

    @Test
    public void runsInOrderAndStopsAtAFatalTask() {
        Application app = Pages.app();
        MBProxyManager.init(null);
        try {
            // b throws but may be ignored, so c still runs. d throws fatally with message d, so e
            // never runs.
            ThreshStartUpOwner.create().startUp(app, () -> Arrays.asList(task("a", false, false),
                    task("b", true, true), task("c", false, false), task("d", true, false), task("e", false, false)));
            fail();
        } catch (IllegalStateException e) {
            assertEquals("d", e.getMessage());
        }
        assertEquals(Arrays.asList("a", "b", "c", "d"), ran);
        // The timing log for a: a number followed by ms.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.tag.equals("StartUp#a") && l.msg.matches("\\d+ms")));
        // b's ignored failure is logged under the StartUp tag, with the task name set off by
        // spaces.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.tag.equals("StartUp") && l.msg.contains(" b ")));
    }
}
