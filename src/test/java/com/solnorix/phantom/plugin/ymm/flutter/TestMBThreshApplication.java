package com.solnorix.phantom.plugin.ymm.flutter;

import android.app.ActivityThread;

import com.tencent.matrix.trace.core.AppMethodBeat;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric creates this in place of the manifest's MBThreshApplication (its "Test" + name rule). On a device the
 * current ActivityThread is set before an application starts, and Matrix's AppMethodBeat, which every traced method
 * calls, reads it; Robolectric leaves it unset, so it is set here before the plug-in starts.
 * AppMethodBeat's time thread ticks (SystemClock.sleep(5)) until the main looper's printer tells it a message ended;
 * Robolectric's main looper calls no printer, and its sleep moves the test clock, so the clock would run on by
 * hours. The thread is paused from the start, as on an idle main looper.
 */
public class TestMBThreshApplication extends MBThreshApplication {
    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(ActivityThread.class, "sCurrentActivityThread", RuntimeEnvironment.getActivityThread());
        ReflectionHelpers.setStaticField(AppMethodBeat.class, "isPauseUpdateTime", true);
        super.onCreate();
    }
}
