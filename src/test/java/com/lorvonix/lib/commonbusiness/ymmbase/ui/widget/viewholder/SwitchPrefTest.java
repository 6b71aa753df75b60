/*
 * Checks SwitchPref, a view holder made by its GENERATOR for a parent. The test adds the holder's
 * view to the parent itself, sets a label and an on state, and confirms that a click on the
 * SwitchCompat is what getSwitch then reports.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.viewholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.dravelix.lib.base.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwitchPrefTest {

    @Test
    public void showsLabelAndStateAndReadsTheUsersToggle() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        SwitchPref pref = SwitchPref.GENERATOR.generate(parent);
        parent.addView(pref.getView());
        pref.setName("Voice alerts");
        pref.setSwitch(true);
        assertEquals("Voice alerts", ((TextView) parent.findViewById(R.id.vh_name)).getText().toString());
        SwitchCompat sw = parent.findViewById(R.id.vh_sw);
        assertTrue(sw.isChecked());

        sw.performClick();
        // The switch was set to true and one click toggles it to false, so getSwitch reads the
        // widget's live state.
        assertFalse(pref.getSwitch());
    }
}
