/*
 * Checks the common/thresh_ad_view platform view, built in a real Activity from a channel id, ad
 * data and a close-button flag. ad(adType) builds each view through create. One test follows the
 * ad's load result and visibility across the setManualHide and setManualVisible refresh commands.
 * The other shows how adType picks between marquee, banner and image views.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.advertisement;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.lorvonix.lib.advert.view.banner.AdvertisementBanner;
import com.lorvonix.lib.advert.view.image.AdvertisementImageView;
import com.lorvonix.lib.advert.view.marquee.AdvertisementMarqueeTextView;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.PlatformViewTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import io.manbang.frontend.thresh.definitions.PlatformViewManager;

public class AdvertisementViewTest extends PlatformViewTestBase {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The data map carries adCode 123, which the first test expects as the single id in the image
     * view's params, and showCloseButton as the string "true" rather than a boolean.
     */
    private PlatformViewManager.ThreshPlatformView ad(int adType) {
        return create(activity, "common/thresh_ad_view",
                Map.of("channelId", "home_top", "data", Map.of("adType", adType, "adCode", 123), "showCloseButton", "true"));
    }

    @Test
    public void showsTheAdAndReportsEachVisibilityChange() {
        PlatformViewManager.ThreshPlatformView view = ad(30);
        AdvertisementImageView adView = (AdvertisementImageView) view.getView();
        assertArrayEquals(new int[]{123}, adView.params.ids);
        assertTrue(adView.closeButtonShown);
        // Runs posted main-thread work before the load result is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Map.of("success", true, "channelId", "home_top"), last("onLoadResult"));
        assertEquals(View.VISIBLE, adView.getVisibility());

        // Hiding reports success false on the same onLoadResult event and sets the view GONE;
        // showing it again reports success true.
        view.onRefresh(page, Map.of("methodName", "setManualHide"));
        assertEquals(Map.of("success", false, "channelId", "home_top"), last("onLoadResult"));
        assertEquals(View.GONE, adView.getVisibility());
        view.onRefresh(page, Map.of("methodName", "setManualVisible"));
        assertEquals(Map.of("success", true, "channelId", "home_top"), last("onLoadResult"));
    }

    @Test
    public void adTypePicksTheAdView() {
        assertTrue(ad(0).getView() instanceof AdvertisementMarqueeTextView);
        assertTrue(ad(10).getView() instanceof AdvertisementMarqueeTextView);
        assertTrue(ad(50).getView() instanceof AdvertisementBanner);
    }
}
