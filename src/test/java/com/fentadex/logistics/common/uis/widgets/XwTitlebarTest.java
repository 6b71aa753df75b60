/*
 * Tests XwTitlebar on a Robolectric activity: texts, images and click routing in one test,
 * segmented titles in the other. Images come from two sources: the PNG64 string passed as it is,
 * and the same bytes served over a local HTTP server. awaitImage polls until each ImageView has a
 * drawable. The click check shows that on each side the image listener, set after the text
 * listener, is the one that fires.
 */
package com.fentadex.logistics.common.uis.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dravelix.lib.base.ui.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XwTitlebarTest {
    /** A 1x1 PNG. */
    static final String PNG64 = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh activity and bar.
     */
    private final XwTitlebar bar = new XwTitlebar(activity, Robolectric.buildAttributeSet().build());

    static void awaitImage(ImageView view) throws InterruptedException {
        // Runs up to 500 rounds of a 10 ms real sleep plus a looper idle, about five seconds in
        // all. The sleep gives the load real time, and idle runs whatever it posted to the main
        // thread.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("image shown", view.getDrawable());
    }

    @Test
    public void showsTitleButtonsAndImagesAndPassesClicks() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] png = android.util.Base64.decode(PNG64, android.util.Base64.DEFAULT);
        server.createContext("/icon.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            activity.setContentView(bar);
            List<String> clicks = new ArrayList<>();
            bar.setTitle("Orders");
            bar.setLeftText("Back", v -> clicks.add("left"));
            bar.setRightText("Save", v -> clicks.add("right"));
            bar.setLeftImage(PNG64, v -> clicks.add("left image"));
            bar.setRightImage("http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png", v -> clicks.add("right image"));

            assertEquals("Orders", ((TextView) bar.findViewById(R.id.tv_title)).getText().toString());
            assertEquals("Back", ((TextView) bar.findViewById(R.id.tv_left)).getText().toString());
            assertEquals("Save", ((TextView) bar.findViewById(R.id.tv_right)).getText().toString());
            assertEquals(View.VISIBLE, bar.getRightPart().getVisibility());
            awaitImage(bar.findViewById(R.id.iv_left));
            awaitImage(bar.findViewById(R.id.iv_right));

            bar.findViewById(R.id.rl_left).performClick();
            bar.getRightPart().performClick();
            // Neither "left" nor "right" appears, so the later image listener replaces the text
            // listener on each side.
            assertEquals("[left image, right image]", clicks.toString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void segmentsReportTheirPositionAndTitleReplacesThem() {
        List<Integer> checked = new ArrayList<>();
        bar.setSegmentTitle(new String[]{"All", "Mine", "Done"}, 1, checked::add);
        RadioGroup group = bar.findViewById(R.id.group);
        assertEquals(View.GONE, bar.findViewById(R.id.tv_title).getVisibility());
        assertEquals(true, ((RadioButton) group.getChildAt(1)).isChecked());
        ((RadioButton) group.getChildAt(2)).setChecked(true);
        // Only 2 is recorded, so the listener is not told about the initial selection at index 1.
        assertEquals("[2]", checked.toString());

        bar.setTitle("Plain");
        // setTitle removes the segment group from the bar rather than only hiding it.
        assertEquals(null, bar.findViewById(R.id.group));
        assertEquals(View.VISIBLE, bar.findViewById(R.id.tv_title).getVisibility());

        bar.setSegmentTitle(new String[]{"Only"}, 0, checked::add);
        // With a single title, setSegmentTitle shows it as the plain title instead of a group.
        assertEquals("Only", ((TextView) bar.findViewById(R.id.tv_title)).getText().toString());
    }
}
