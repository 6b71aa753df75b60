/*
 * Wraps a TextureView's existing surface listener and, on each frame update, moves the engine's
 * platform views to the bounds reported by the JS runtime. The available, size-change and destroy
 * callbacks go to the wrapped listener unchanged. On update, the view list comes from the engine's
 * controller, which must be an MBPlatformViewsController. Each view with a tag is moved to its
 * bounds, and its size is reset only when the rect differs by more than one pixel from the last
 * size applied. Positioning runs before the wrapped update callback, and its errors are logged so
 * that callback still runs.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.decorators.transparentplatformview;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.util.SparseArray;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.plugin.ymm.flutter.business.decorators.transparentplatformview.platformcontrol.MBPlatformViewsController;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.platform.PlatformView;
import io.manbang.frontend.jscore.runtime.MBJSIRuntime;

import java.util.HashMap;

/**
 * 每次surfaceTexture更新时，操作平台view，同步边界信息
 */
class SurfaceTextureListenerWrap implements TextureView.SurfaceTextureListener {

    private final TextureView.SurfaceTextureListener base;
    private final FlutterEngine flutterEngine;
    /**
     * The last rect applied as a layout size, keyed by the view's hashCode. This class never
     * removes entries.
     */
    private final HashMap<Integer, Rect> viewRectMap;

    SurfaceTextureListenerWrap(TextureView.SurfaceTextureListener base, FlutterEngine flutterEngine) {
        AppMethodBeat.i(455912);
        this.base = base;
        this.flutterEngine = flutterEngine;
        viewRectMap = new HashMap<>();
        AppMethodBeat.o(455912);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        AppMethodBeat.i(455913);
        base.onSurfaceTextureAvailable(surfaceTexture, width, height);
        AppMethodBeat.o(455913);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        AppMethodBeat.i(455914);
        base.onSurfaceTextureSizeChanged(surfaceTexture, width, height);
        AppMethodBeat.o(455914);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        AppMethodBeat.i(455915);
        boolean ret = base.onSurfaceTextureDestroyed(surfaceTexture);
        AppMethodBeat.o(455915);
        return ret;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        AppMethodBeat.i(455916);
        try {
            updatePlatformPosition();
        } catch (Exception e) {
            Log.e("MBPlatformViewListener", e.getMessage());
        }
        base.onSurfaceTextureUpdated(surfaceTexture);
        AppMethodBeat.o(455916);
    }

    /**
     * 透明化后，按 JS 侧给出的边界同步平台 view 的位置
     */
    private void updatePlatformPosition() {
        AppMethodBeat.i(455917);
        MBPlatformViewsController mbPlatformViewsController =
                (MBPlatformViewsController) flutterEngine.getPlatformViewsController();
        SparseArray<PlatformView> platformViews = mbPlatformViewsController.getPlatformViews();
        for (int i = 0; i < platformViews.size(); i++) {
            int viewId = platformViews.keyAt(i);
            PlatformView platformView = platformViews.get(viewId);
            // Looks up the view's tag in the controller's map from view instance to id; a view
            // with no entry is skipped and keeps its current place.
            Integer viewTag = (Integer) mbPlatformViewsController.getPlatformViewId().get(platformView);
            if (viewTag == null) continue;
            // The bounds may be null for a tag; updateViewPosition then leaves the view untouched.
            Rect rect = MBJSIRuntime.getTransparentPlatformViewBounds(viewTag);
            updateViewPosition(platformView.getView(), rect);
        }
        AppMethodBeat.o(455917);
    }

    /**
     * 记录视图区域，宽或高变化超过1像素时才更新大小
     *
     * @param view view
     * @param rect 区域
     * @return 是否需要更新大小
     */
    private boolean needUpdateViewSize(View view, Rect rect) {
        AppMethodBeat.i(455918);
        // The rect is stored only when a resize follows. Changes are therefore measured against
        // the last rect applied, so slow changes still add up to a resize.
        Rect lastRect = viewRectMap.get(view.hashCode());
        if (lastRect != null) {
            // Example: with a last rect of 100x200, a new rect of 101x200 gives differences of 1
            // and 0, neither above 1, so the method returns false and keeps 100x200. A later
            // 102x200 gives 2, so it returns true and stores the new rect.
            if (Math.abs(lastRect.height() - rect.height()) > 1 || Math.abs(lastRect.width() - rect.width()) > 1) {
                viewRectMap.put(view.hashCode(), rect);
                AppMethodBeat.o(455918);
                return true;
            }
            AppMethodBeat.o(455918);
            return false;
        }
        // The first rect seen for a view is always stored and reported as needing a resize.
        viewRectMap.put(view.hashCode(), rect);
        AppMethodBeat.o(455918);
        return true;
    }

    private void updateViewPosition(View view, Rect rect) {
        AppMethodBeat.i(455919);
        if (rect == null || view == null) {
            AppMethodBeat.o(455919);
            return;
        }
        if (needUpdateViewSize(view, rect)) {
            // The new FrameLayout params replace the view's existing params and set only the width
            // and height.
            view.setLayoutParams(new FrameLayout.LayoutParams(rect.width(), rect.height()));
        }
        // Position is applied on every frame, even when the size is unchanged, using the rect's
        // left and top as x and y.
        view.setX(rect.left);
        view.setY(rect.top);
        AppMethodBeat.o(455919);
    }
}
