/*
 * Tests PtrLayout's pull-to-refresh, end-of-list load-more, minimum refresh interval and on/off
 * switches, plus XwSwipeRefreshLayout's posted start and stop. Each list test builds a layout
 * through ptrWithRows, whose listener records "refresh" and "loadMore" into calls, and drives it
 * with pull, scrolling and settle. settle moves the Robolectric clock, so time-based rules such as
 * the refresh interval see the simulated time.
 */
package com.fentadex.logistics.common.uis.widgets.ptr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PtrLayoutTest {
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    /** Runs the main looper through 1.6 s in 16 ms frames (the pull animations repost themselves at once). */
    static void settle() {
        // 100 frames of 16 ms make the 1.6 s. At most 20 tasks run per frame because a task that
        // reposts itself with no delay would keep idle() running forever.
        for (int i = 0; i < 100; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            for (int j = 0; j < 20 && !shadowOf(Looper.getMainLooper()).isIdle(); j++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    static void pull(View view, int distance) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // For a distance of 400 this sends moves at y = 10, 40, ... 400, fourteen in all, with
        // event times rising by the same amounts.
        for (int y = 10; y <= distance; y += 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + distance, MotionEvent.ACTION_UP, 100, distance, 0));
        // Settling lets the release animation and any refresh callback finish before the caller
        // checks.
        settle();
    }

    private PtrLayout ptrWithRows(int rows) {
        PtrLayout ptr = new PtrLayout(activity, Robolectric.buildAttributeSet().build());
        ptr.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                Collections.nCopies(rows, "row")));
        ptr.setPtrListener(new PtrLayout.PtrListener() {
            @Override
            public void onLoadMore(View target) {
                calls.add("loadMore");
            }

            @Override
            public void onRefresh(View target) {
                calls.add("refresh");
            }
        });
        activity.setContentView(ptr);
        settle();
        return ptr;
    }

    @Test
    public void pullRefreshesAndListEndLoadsMore() {
        PtrLayout ptr = ptrWithRows(100);
        ptr.setPullLoadEnable(true);
        // Refresh is on without being set, so it is the default.
        assertTrue(ptr.isPullRefreshEnable());
        pull(ptr, 400);
        assertEquals("[refresh]", calls.toString());
        ptr.stopRefresh();
        settle();

        // Selecting the last of the 100 rows reaches the list's end, which starts load-more.
        ptr.getXListView().setSelection(99);
        settle();
        assertEquals("[refresh, loadMore]", calls.toString());
    }

    @Test
    public void refreshInsideTheMinimumIntervalIsSkipped() {
        PtrLayout ptr = ptrWithRows(3);
        // 60,000 ms is one minute, while the settles between the two pulls advance the clock only
        // a few seconds, so the second pull falls inside the interval.
        ptr.setMinRefreshInterval(60_000);
        pull(ptr, 400);
        ptr.stopRefresh();
        settle();
        pull(ptr, 400);
        assertEquals("[refresh]", calls.toString());
        // A skipped refresh also leaves the layout out of the refreshing state.
        assertFalse(ptr.isRefreshing());
    }

    @Test
    public void noPullRefreshOrLoadMoreWhenTurnedOff() {
        PtrLayout ptr = ptrWithRows(100);
        ptr.setPullRefreshEnable(false);
        ptr.setPullLoadEnable(false);
        pull(ptr, 400);
        ptr.getXListView().setSelection(99);
        settle();
        assertEquals("[]", calls.toString());
        assertFalse(ptr.isPullLoadEnable());
        assertFalse(ptr.isPullRefreshEnable());
    }

    @Test
    public void swipeLayoutCallsListenerWhenRefreshStartsAndStopsWhenTold() {
        XwSwipeRefreshLayout layout = new XwSwipeRefreshLayout(activity, Robolectric.buildAttributeSet().build());
        layout.addView(new View(activity));
        layout.setOnRefreshListener(() -> calls.add("refresh"));
        activity.setContentView(layout);
        settle();

        layout.postRefreshing();
        // The start is posted, so it takes effect and calls the listener only once the looper
        // runs.
        settle();
        assertEquals("[refresh]", calls.toString());
        assertTrue(layout.isRefreshing());
        layout.postStop();
        settle();
        assertFalse(layout.isRefreshing());
    }
}
