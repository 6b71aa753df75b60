/*
 * Wraps another loader, passing loads through unchanged, and also acts as a DaVinci lifecycle part
 * so it hears about the loaded view. It watches that view's layout and reports each change in
 * width or height to its listener in pixels. It must be registered on the platform view, or it
 * never sees a view to watch.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.davinci.viewloader;

import android.view.View;

import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.davinci.common.DavinLifeCycle;

/**
 * Passes loads on and, once a view is loaded, reports each change of its size.
 */
public class SizeChangeDavinViewLoader implements DavinViewLoader, DavinLifeCycle {
    /**
     * Receives the new width and height in pixels.
     */
    public interface OnSizeChangeListener {
        void onSizeChange(int width, int height);
    }

    /**
     * The loader all loads are passed to.
     */
    private final DavinViewLoader loader;
    private final OnSizeChangeListener listener;
    /**
     * Built once, so the same instance can be added and later removed.
     */
    private final View.OnLayoutChangeListener layoutListener;
    /**
     * The only view being watched, or null.
     */
    private View view;

    public SizeChangeDavinViewLoader(DavinViewLoader loader, OnSizeChangeListener listener) {
        this.loader = loader;
        this.listener = listener;
        layoutListener = (v, l, t, r, b, oldL, oldT, oldR, oldB) -> {
            // Reports only real size changes: a move with the same width and height (left 0 to 10,
            // right 100 to 110, width 100 both times) is skipped. The first layout from all-zero
            // bounds does report.
            if (r - l != oldR - oldL || b - t != oldB - oldT) {
                listener.onSizeChange(v.getWidth(), v.getHeight());
            }
        };
    }

    /**
     * Adds nothing to loading itself.
     */
    @Override
    public void load(String serviceName, String viewName, String params) {
        loader.load(serviceName, viewName, params);
    }

    @Override
    public void onLoadSuccess(View view) {
        // Detaches from any earlier view first, so only the newest loaded view is watched.
        onDestroy();
        this.view = view;
        view.addOnLayoutChangeListener(layoutListener);
    }

    @Override
    public void onDestroy() {
        // Safe to call with nothing watched; also used by onLoadSuccess.
        if (view != null) {
            view.removeOnLayoutChangeListener(layoutListener);
            view = null;
        }
    }
}
