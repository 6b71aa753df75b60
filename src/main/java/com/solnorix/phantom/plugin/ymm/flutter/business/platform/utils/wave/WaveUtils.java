/*
 * Adds an animated marker to a map. WaveUtils builds a WaveView from its current colour and ring
 * settings and adds it as a marker centred on the given point. While the view is attached to a
 * window, it draws rings that grow outward and fade.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.utils.wave;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.View;

import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;
import com.solnorix.phantom.plugin.amap.service.bean.MBMarkerOptions;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapView;
import com.solnorix.phantom.plugin.ymm.flutter.utils.ScreenUtil;

/**
 * Puts a wave on the map around a point: rings that keep growing from the inner to the outer
 * radius while they fade out.
 */
public class WaveUtils {
    private final Context mContext;
    private WaveColor mFillColor = new WaveColor(1, 84, 254);
    private CircleInf mCircleInf = new CircleInf(3, 10, 60);

    public WaveUtils(Context context) {
        mContext = context;
    }

    /**
     * The setters only affect waves added afterwards, because each WaveView takes the values when
     * it is built.
     */
    public void setFillColor(WaveColor fillColor) {
        mFillColor = fillColor;
    }

    public void setCircleInf(CircleInf circleInf) {
        mCircleInf = circleInf;
    }

    public void addWaveAnimation(MBLatLng center, IMapView mapView) {
        // Anchor (0.5, 0.5) puts the view's centre on the point, so the rings spread evenly around
        // it.
        MBMarkerOptions options = MBMarkerOptions.build().mbLatLng(center).anchor(new PointF(0.5f, 0.5f))
                .view(new WaveView(mContext, mFillColor, mCircleInf));
        mapView.addMarker(options, mContext);
    }

    /** The rings, animated while the view is shown. */
    public static class WaveView extends View {
        public final WaveColor color;
        public final CircleInf circles;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f);
        private float mPhase;

        WaveView(Context context, WaveColor color, CircleInf circles) {
            super(context);
            this.color = color;
            this.circles = circles;
            // One phase cycle from 0 to 1 lasts 2000 ms and repeats endlessly, so each ring takes
            // two seconds to grow outward.
            mAnimator.setDuration(2000);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.addUpdateListener(animation -> {
                mPhase = (float) animation.getAnimatedValue();
                invalidate();
            });
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The view is a square with sides of twice the outer radius, so the largest ring fits
            // inside it.
            int size = 2 * ScreenUtil.dp2px(getContext(), circles.toRadius);
            setMeasuredDimension(size, size);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            mAnimator.start();
        }

        @Override
        protected void onDetachedFromWindow() {
            // Cancelling on detach stops the endless animator from redrawing a view that is no
            // longer shown.
            mAnimator.cancel();
            super.onDetachedFromWindow();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float from = ScreenUtil.dp2px(getContext(), circles.fromRadius);
            float to = ScreenUtil.dp2px(getContext(), circles.toRadius);
            for (int i = 0; i < circles.count; i++) {
                // Rings are evenly offset in phase: with three rings at phase 0.5 they sit at 0.5,
                // 0.83 and 0.17. Alpha falls from 160 to 0 as a ring grows, so a ring halfway out
                // (35 dp for 10 to 60) is drawn at alpha 80.
                float grown = (mPhase + (float) i / circles.count) % 1f;
                mPaint.setColor(Color.argb((int) (160 * (1 - grown)), color.red, color.green, color.blue));
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, from + (to - from) * grown, mPaint);
            }
        }
    }
}
