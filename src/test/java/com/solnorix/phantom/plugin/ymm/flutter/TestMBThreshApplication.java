package com.solnorix.phantom.plugin.ymm.flutter;

import android.app.ActivityThread;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric creates this in place of the manifest's MBThreshApplication (its "Test" + name rule). On a device the
 * current ActivityThread is set before an application starts, and Matrix's AppMethodBeat, which every traced method
 * calls, reads it; Robolectric leaves it unset, so it is set here before the plug-in starts.
 */
public class TestMBThreshApplication extends MBThreshApplication {
    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(ActivityThread.class, "sCurrentActivityThread", RuntimeEnvironment.getActivityThread());
        super.onCreate();
    }
}
