/*
 * Assembles an orders screen from the widget library inside a Robolectric activity, then acts as
 * the user would and checks what each widget did. The help dialog is built first so that the title
 * bar's right-text listener can capture it, and its positive button dials and then dismisses. The
 * list's load-more listener appends one row and ends loading. After the scroll, the test idles the
 * main looper so that callback has run before the count is read.
 */
package com.fentadex.logistics.common.uis.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.fentadex.logistics.common.uis.widgets.ptr.PtrLayout;
import com.lorvonix.lib.commonbusiness.merge.ui.vip.XWSpecialAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Using the widget library: a screen with a title bar, a list that loads more at its end, and a dialog. */
@RunWith(RobolectricTestRunner.class)
public class WidgetLibraryExample {

    @Test
    public void ordersScreen() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // An app gets these attributes from the layout XML that declares the widgets.
        AttributeSet attrs = Robolectric.buildAttributeSet().build();

        XWSpecialAlertDialog help = new XWSpecialAlertDialog.Builder(activity)
                .setTitle("Need help?")
                .setMessage("Call the service line.")
                .setPositiveButton("Call", (dialog, which) -> {
                    UiTools.sendToCall(activity, "95000");
                    dialog.dismiss();
                })
                .setNegativeButton("Close", (dialog, which) -> dialog.dismiss())
                .create();

        XwTitlebar titleBar = new XwTitlebar(activity, attrs);
        titleBar.setTitle("My orders");
        titleBar.setLeftBack(activity);
        titleBar.setRightText("Help", v -> help.show());

        List<String> orders = new ArrayList<>();
        // Thirty rows, "Order 1" to "Order 30", so index 29 selected below is the last row.
        for (int i = 1; i <= 30; i++) {
            orders.add("Order " + i);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, orders);
        PtrLayout list = new PtrLayout(activity, attrs);
        list.setAdapter(adapter);
        list.setPullLoadEnable(true);
        list.setPtrListener(new PtrLayout.PtrListener() {
            @Override
            public void onRefresh(View target) {
                list.stopRefresh();
            }

            @Override
            public void onLoadMore(View target) {
                // The name comes from the current count, so with 30 rows this adds "Order 31", and
                // repeated loads keep the numbers in sequence.
                adapter.add("Order " + (adapter.getCount() + 1));
                list.stopLoadMore();
            }
        });

        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.addView(titleBar);
        // A height of 0 with weight 1 gives the list all the height the title bar leaves.
        screen.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        activity.setContentView(screen);

        // The user scrolls to the end of the list: one more order is loaded.
        list.getXListView().setSelection(29);
        // Idling runs the tasks the scroll posted; a count of 31 means onLoadMore ran exactly once
        // on top of the 30 rows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(31, adapter.getCount());

        // The user taps "Help", then "Call": the dialer opens and the dialog closes.
        titleBar.getRightPart().performClick();
        assertTrue(help.isShowing());
        help.findViewById(com.dravelix.lib.base.ui.R.id.btn_pos).performClick();
        // The dial Intent is read from the activity's shadow, and its data shows the positive
        // listener ran with the given number.
        assertEquals("tel:95000", shadowOf(activity).getNextStartedActivity().getDataString());
        // The dialog is closed because the positive listener dismisses it after dialling.
        assertFalse(help.isShowing());
    }
}
