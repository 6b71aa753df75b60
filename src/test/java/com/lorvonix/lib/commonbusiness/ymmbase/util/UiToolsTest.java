/*
 * Tests UiTools: toasts, simple alerts, dialling with number checks, and the camera Intent.
 * Robolectric's shadows record toasts, alert dialogs and started activities, so each effect is
 * read back from them rather than seen on screen.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class UiToolsTest {
    /**
     * There is a new activity per test, since JUnit creates a fresh instance for each.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void showsToastAndAlertAndDialsAnAcceptedNumber() {
        UiTools.showToast(activity, "Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        UiTools.showSimpleAlert("Network busy", activity);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Network busy", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // A number of 11 plain digits is accepted: sendToCall returns true and starts an
        // ACTION_DIAL Intent with a tel: URI.
        assertTrue(UiTools.sendToCall(activity, "13800000000"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000000", dial.getDataString());
    }

    @Test
    public void rejectedNumbersAreNotDialled() {
        assertFalse(UiTools.sendToCall(activity, ""));
        // An empty number gets its own toast, distinct from the format message used below.
        assertEquals("手机号码为空", ShadowToast.getTextOfLatestToast());
        // Rejected numbers: one with a dash, one with a plus sign and country code, 2 digits, and
        // 13 digits. Each returns false and shows the format toast.
        for (String number : new String[]{"138-0000", "+8613800000000", "12", "1234567890123"}) {
            assertFalse(number, UiTools.sendToCall(activity, number));
            assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noAlertOnAFinishedActivity() {
        activity.finish();
        UiTools.showSimpleAlert("late", activity);
        // On a finished activity no alert is created at all, not merely left unshown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void cameraWritesThePhotoThroughAContentUri() throws Exception {
        File photo = new File(activity.getCacheDir(), "photo.jpg");
        Intent intent = UiTools.getCameraIntent(photo.getPath());
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        // The file is written only after the Intent exists, yet the query through the content URI
        // still finds it by its display name, so the URI resolves to that file.
        try (OutputStream out = new FileOutputStream(photo);
             Cursor cursor = activity.getContentResolver().query(output, null, null, null, null)) {
            out.write(new byte[]{1, 2, 3});
            assertTrue(cursor.moveToFirst());
            assertEquals("photo.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
    }
}
