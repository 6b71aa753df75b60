/*
 * Tests XWSpecialAlertDialog built through its Builder: the texts and visibility of its parts for
 * a two-button and a one-button dialog, and how clicks reach the listeners. The text helper reads
 * any part as a TextView, which also covers the buttons.
 */
package com.lorvonix.lib.commonbusiness.merge.ui.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dravelix.lib.base.ui.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XWSpecialAlertDialogTest {
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final List<Integer> clicks = new ArrayList<>();

    private String text(XWSpecialAlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTitleMessageButtonsAndPassesClicks() {
        XWSpecialAlertDialog dialog = new XWSpecialAlertDialog.Builder(activity)
                .setTitle("Upgrade")
                .setMessage("Get more orders")
                .setPositiveButton("Buy", (d, which) -> clicks.add(which))
                .setNegativeButton("Later", (d, which) -> clicks.add(which))
                .setPosBackground("#FF6600")
                .create();
        dialog.show();
        assertEquals("Upgrade", text(dialog, R.id.tv_title));
        assertEquals("Get more orders", text(dialog, R.id.tv_msg));
        assertEquals("Buy", text(dialog, R.id.btn_pos));
        assertEquals("Later", text(dialog, R.id.btn_neg));
        // With both buttons set, the single-button bottom spacer is hidden, and btn_exit stays
        // hidden because no close button was asked for.
        assertEquals(View.GONE, dialog.findViewById(R.id.single_btn_bottom_space).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_exit).getVisibility());

        dialog.findViewById(R.id.btn_pos).performClick();
        dialog.findViewById(R.id.btn_neg).performClick();
        // Listeners receive which as BUTTON_POSITIVE or BUTTON_NEGATIVE, in click order.
        assertEquals("[" + DialogInterface.BUTTON_POSITIVE + ", " + DialogInterface.BUTTON_NEGATIVE + "]", clicks.toString());
        // Clicking a button runs its listener but does not dismiss the dialog by itself.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void singleButtonKeepsSpacerAndCloseDismisses() {
        XWSpecialAlertDialog dialog = new XWSpecialAlertDialog.Builder(activity)
                .setPositiveButton("OK", null)
                .setShowCloseBtn(true)
                .create();
        dialog.show();
        // No title and no icon were set, so both parts are hidden; without a negative button, its
        // view is hidden too.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_title).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_icon).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_neg).getVisibility());
        // Here the single-button spacer is shown, unlike in the two-button dialog.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.single_btn_bottom_space).getVisibility());
        // The positive button has a null listener, and clicking it must not throw.
        dialog.findViewById(R.id.btn_pos).performClick();
        dialog.findViewById(R.id.btn_exit).performClick();
        assertFalse(dialog.isShowing());
    }
}
