/*
 * Mutable holder for one stack entry: the activity, the Thresh owner and the router of a page,
 * each null until its setter runs. RepeatOpenIntercept reads the router of the top entry to
 * compare bundle and page names.
 */
package com.solnorix.phantom.plugin.ymm.flutter.commons.models;

import android.app.Activity;

import com.solnorix.phantom.mb.flutter.definition.ThreshRouter;

import io.manbang.frontend.thresh.definitions.ThreshOwner;

/**
 * 页面栈中的一个页面
 */
public class ThreshStackInfo {
    private Activity activity;
    private ThreshOwner threshOwner;
    private ThreshRouter threshRouter;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public ThreshOwner getThreshOwner() {
        return threshOwner;
    }

    public void setThreshOwner(ThreshOwner threshOwner) {
        this.threshOwner = threshOwner;
    }

    public ThreshRouter getThreshRouter() {
        return threshRouter;
    }

    public void setThreshRouter(ThreshRouter threshRouter) {
        this.threshRouter = threshRouter;
    }
}
