/*
 * Checks that ImagePreviewActivity.start sends an intent which, once the activity is built from
 * it, shows every given image in a pager that starts at the requested index and closes on a tap.
 */
package com.mb.roamdriver.olddriver.core.common.updateimage.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fentadex.ymm.widget.photoview.PhotoView;
import com.lorvonix.lib.commonbusiness.ymmbase.bigimage.BigImageData;
import com.mb.roamdriver.olddriver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The image preview of the route text: opens on the tapped image, a tap on the image closes it. */
@RunWith(RobolectricTestRunner.class)
public class ImagePreviewActivityTest {
    @Test
    public void showsTheImagesFromTheGivenOneAndClosesOnTap() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImagePreviewActivity.Companion.start(host, new ArrayList<>(Arrays.asList(
                new BigImageData(null, "http://127.0.0.1:9/a.png", null),
                new BigImageData(null, "http://127.0.0.1:9/b.png", null))), 1);
        // start only sends an intent from the host activity, so the preview is built from that
        // intent to check that its extras reach the screen.
        Intent started = shadowOf(host).getNextStartedActivity();

        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, started).setup().get();
        HackyViewPager pager = preview.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The requested index 1 is the second of the two images.
        assertEquals(1, pager.getCurrentItem());

        PhotoView page = null;
        // The pager may hold several pages at once; the loop keeps the last PhotoView child, and a
        // tap on it finishes the activity.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof PhotoView) page = (PhotoView) pager.getChildAt(i);
        }
        page.performClick();
        assertTrue(preview.isFinishing());
    }
}
