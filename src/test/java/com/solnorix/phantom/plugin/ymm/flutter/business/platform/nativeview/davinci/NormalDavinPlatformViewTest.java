/*
 * Checks davinci_common_view, which looks up a view by service name and view name in a
 * DavinciService registered before each test. setUp registers a PlainDavinciService whose
 * cargo/card factory makes a TextView. One test checks that the params are passed on as JSON and
 * that load, size and click events come back. The other checks that an unregistered view name
 * gives a failed load.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.davinci;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvonix.lib.componentcore.ApiManager;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.PlatformViewTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import io.manbang.davinci.service.DavinciService;
import io.manbang.davinci.service.PlainDavinciService;

public class NormalDavinPlatformViewTest extends PlatformViewTestBase {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final PlainDavinciService davinci = new PlainDavinciService();

    @Before
    public void setUp() {
        ApiManager.registerImpl(DavinciService.class, davinci);
        davinci.register("cargo", "card", (context, params) -> new TextView(context));
    }

    @Test
    public void showsTheNamedViewAndSendsItsLoadSizeAndClicks() {
        ViewGroup container = (ViewGroup) create(activity, "davinci_common_view",
                Map.of("serviceName", "cargo", "viewName", "card", "params", Map.of("id", "7"))).getView();
        shadowOf(Looper.getMainLooper()).idle();
        // Index 2 of the first recorded request holds the params, serialized to JSON.
        assertEquals("{\"id\":\"7\"}", davinci.requests.get(0)[2]);
        assertEquals(Map.of("success", true), last("onLoadResult"));

        View loaded = container.getChildAt(0);
        // Measuring and laying out the container at exactly 300 by 100 is what produces the
        // onSizeChange payload with those sizes.
        container.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, 300, 100);
        assertEquals(Map.of("width", 300, "height", 100), last("onSizeChange"));
        loaded.performClick();
        // A click on the loaded child reports onClick with an empty string.
        assertEquals("", last("onClick"));
    }

    @Test
    public void anUnknownViewReportsAFailedLoad() {
        create(activity, "davinci_common_view", Map.of("serviceName", "cargo", "viewName", "none"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Map.of("success", false), last("onLoadResult"));
    }
}
