/*
 * Turns taps on the loaded DaVinci view into "onClick" events to the owning page. It keeps the
 * view so the click listener can be removed when the platform view ends.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.davinci.senders;

import android.view.View;

import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.davinci.common.BaseDavinEventSender;

/**
 * Tells the page when the loaded view is tapped.
 */
public class DavinClickEventSender extends BaseDavinEventSender {
    private View view;

    @Override
    public void onLoadSuccess(View view) {
        // Kept only for onDestroy to clear the listener.
        this.view = view;
        // Sends no arguments; a later load replaces the listener on the new view.
        view.setOnClickListener(v -> send("onClick", null));
    }

    @Override
    public void onDestroy() {
        // Nothing to clear when no view ever loaded.
        if (view != null) {
            view.setOnClickListener(null);
            view = null;
        }
        // Called last so the base class also drops its owner.
        super.onDestroy();
    }
}
