/*
 * A platform view that shows a DaVinci view inside a fixed FrameLayout container. The owner must
 * call setLoader and registerLifeCycle before init, which asks the loader for the view named in
 * args. The loader's result comes back through onLoadSuccess or onLoadError, and each is passed on
 * to the registered parts in order. dispose marks the view destroyed, tells the parts once and
 * empties the container; later load results are then ignored.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.davinci;

import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solnorix.phantom.plugin.ymm.flutter.MBThreshApplication;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.davinci.common.DavinLifeCycle;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.davinci.viewloader.DavinViewLoader;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.utils.MapParamsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.manbang.frontend.thresh.definitions.PlatformViewManager;

/**
 * Shows the DaVinci view that the arguments name ("serviceName", "viewName", and its "params" map), loaded by
 * the loader; what happens to it goes to the registered parts.
 */
public class NormalDavinPlatformView implements PlatformViewManager.ThreshPlatformView {
    /**
     * Creation arguments from the page; may be null, in which case init passes null names and
     * params.
     */
    private final Map<?, ?> args;
    /**
     * Stays the view handed to the host, so a loaded view can be put in or swapped out without the
     * host knowing.
     */
    private final FrameLayout container;
    /**
     * Notified in registration order.
     */
    private final List<DavinLifeCycle> lifeCycles = new ArrayList<>();
    private DavinViewLoader loader;
    /**
     * Set once by dispose; guards late load callbacks and repeated disposal.
     */
    private boolean destroyed;

    public NormalDavinPlatformView(Map<?, ?> args) {
        this.args = args;
        // Built with the plugin's context, not the page's.
        container = new FrameLayout(MBThreshApplication.getPluginContext());
    }

    public void setLoader(DavinViewLoader loader) {
        this.loader = loader;
    }

    public void registerLifeCycle(DavinLifeCycle lifeCycle) {
        lifeCycles.add(lifeCycle);
    }

    /**
     * setLoader must have been called first; the loader is used without a null check.
     */
    public void init() {
        // The "params" map is sent to the loader as JSON, or null when absent.
        Object params = args == null ? null : args.get("params");
        loader.load(MapParamsUtil.getString(args, "serviceName"), MapParamsUtil.getString(args, "viewName"),
                params == null ? null : new Gson().toJson(params));
    }

    public void onLoadSuccess(View view) {
        // A load that finishes after dispose is dropped, so a destroyed container never gets a
        // child.
        if (destroyed) {
            return;
        }
        // Replaces any view from an earlier load, so at most one loaded view is shown.
        container.removeAllViews();
        container.addView(view);
        for (DavinLifeCycle lifeCycle : lifeCycles) {
            lifeCycle.onLoadSuccess(view);
        }
    }

    public void onLoadError() {
        // Load errors after dispose are dropped too.
        if (destroyed) {
            return;
        }
        for (DavinLifeCycle lifeCycle : lifeCycles) {
            lifeCycle.onLoadError();
        }
    }

    /**
     * The DaVinci view redraws itself with the new data; the page needs nothing here.
     */
    public void onUpdate(JsonObject data, int updateIndex) {
    }

    /**
     * Not guarded by destroyed; it passes sizes on as they come.
     */
    public void onSizeChange(int width, int height) {
        for (DavinLifeCycle lifeCycle : lifeCycles) {
            lifeCycle.onSizeChange(width, height);
        }
    }

    @Override
    public View getView() {
        // Always the container, whether or not a view has loaded yet.
        return container;
    }

    @Override
    public void dispose() {
        // Makes dispose idempotent, so onDestroy and a direct dispose notify the parts only once.
        if (destroyed) {
            return;
        }
        // Set before the parts are told, so a load callback during their teardown is already
        // ignored.
        destroyed = true;
        for (DavinLifeCycle lifeCycle : lifeCycles) {
            lifeCycle.onDestroy();
        }
        container.removeAllViews();
    }

    @Override
    public void onDestroy(PlatformViewManager.PlatformViewOwner owner) {
        // The host's teardown goes through the same single-run path.
        dispose();
    }
}
