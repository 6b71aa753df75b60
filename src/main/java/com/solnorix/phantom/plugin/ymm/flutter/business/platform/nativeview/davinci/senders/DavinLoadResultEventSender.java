/*
 * Reports to the owning page whether the DaVinci view loaded, as the single event "onLoadResult"
 * with a "success" flag.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.davinci.senders;

import android.view.View;

import java.util.Collections;

import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.davinci.common.BaseDavinEventSender;

/**
 * Tells the page whether the view loaded.
 */
public class DavinLoadResultEventSender extends BaseDavinEventSender {
    @Override
    public void onLoadSuccess(View view) {
        // Sent once per successful load the platform view passes on.
        send("onLoadResult", Collections.singletonMap("success", true));
    }

    @Override
    public void onLoadError() {
        // Same event name as success, so the page handles both in one place.
        send("onLoadResult", Collections.singletonMap("success", false));
    }
}
