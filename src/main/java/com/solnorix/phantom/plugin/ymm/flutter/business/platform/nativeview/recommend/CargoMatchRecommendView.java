package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.recommend;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.mb.framework.MBModule;

import io.manbang.frontend.thresh.definitions.PlatformViewManager;

import java.util.HashMap;
import java.util.Map;

public class CargoMatchRecommendView implements PlatformViewManager.ThreshPlatformView {

    private LinearLayout mView;
    private final CargoCrashMonitor crashMonitor;
    private final PerformanceListViewBuffer buffer;
    private boolean destroyed;

    public CargoMatchRecommendView(Activity activity, Context context, Map creationParams, PlatformViewManager.PlatformViewOwner owner) {
        mView = new LinearLayout(context);
        mView.setVisibility(View.GONE);
        crashMonitor = new CargoCrashMonitor(activity);
        CargoMatchRecommendInfo info = new CargoMatchRecommendInfo(creationParams);
        buffer = new PerformanceListViewBuffer(info);
        // A cached view for the same id is taken once and dropped from the cache. Otherwise a new
        // list view is requested and cached after its first height report, unless this view has
        // been destroyed by then.
        if (buffer.hasCache()) {
            mView.addView(buffer.getCache());
            buffer.removeCache();
        } else {
            new PerformanceListViewGetter(info,(view, height) -> {
                drawFinish(owner, height, info.getId());
                if (!destroyed) {
                    buffer.cache(view);
                }
            }).get(activity);
        }
    }

    @Override
    public void onDestroy(PlatformViewManager.PlatformViewOwner owner) {
        destroyed = true;
        if (mView != null) {
            mView.removeAllViews();
        }
        // Drops the static cache entry for this id so the list view is not held after destroy.
        buffer.removeCache();
    }

    @Override
    public View getView() {
        if (mView != null) {
            // Visibility changes on a later main-loop pass, so the view is still GONE when it is
            // handed out.
            mView.post(this::setContentViewVisible);
        }
        return mView;
    }

    private void setContentViewVisible() {
        if (mView != null) {
            mView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause(PlatformViewManager.PlatformViewOwner owner) {
        crashMonitor.onPause();
    }

    @Override
    public void onResume(PlatformViewManager.PlatformViewOwner owner) {
        crashMonitor.onResume();
    }

    @Override
    public void dispose() {
        // empty
    }

    private void drawFinish(PlatformViewManager.PlatformViewOwner owner, int height, String id) {
        // A flag left from an earlier run means a crash came within 1s of a size change. It is
        // reported once and cleared, and this draw skips monitoring and the load-finish event.
        if(crashMonitor.hasBomb()) {
            reportCrash();
            crashMonitor.defuseBomb();
            return;
        }
        crashMonitor.onSizeChange(height);
        final Map map = new HashMap();
        map.put("height", height);
        map.put("id", id);
        if (owner != null) {
            owner.execEventMessage("recommendViewLoadFinish", map);
        }
    }

    private void reportCrash() {
        MBModule.of("thresh")
            .tracker()
            .errorWithStack("CargoMatchCrash", "货源详情Crash", "货源详情Crash")
            .track();
    }
}
