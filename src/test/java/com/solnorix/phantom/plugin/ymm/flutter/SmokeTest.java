package com.solnorix.phantom.plugin.ymm.flutter;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        assertEquals("com.solnorix.phantom.plugin.ymm.flutter",
                RuntimeEnvironment.getApplication().getPackageName());
    }
}
