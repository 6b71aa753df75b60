package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.davinci.common;

import android.view.View;

/**
 * What a DaVinci platform view tells the parts registered on it: the loaded view or a load error, size changes
 * of the loaded view, and its end.
 */
public interface DavinLifeCycle {
    default void onLoadSuccess(View view) {
    }

    default void onLoadError() {
    }

    default void onSizeChange(int width, int height) {
    }

    default void onDestroy() {
    }
}
