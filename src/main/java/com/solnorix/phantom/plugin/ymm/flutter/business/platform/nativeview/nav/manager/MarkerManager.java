/*
 * Turns marker descriptions from a platform view into map markers, keeps them keyed by tag, and
 * moves the map camera to fit chosen tags. addMarkerList runs a reactive chain. On an io thread it
 * drops null or childless markers and sorts children by z. For each marker it then computes a
 * bounding box and anchor, builds a FrameLayout from image, text and container children, and wraps
 * that view in marker options. On the main thread each result goes to addMarkerInner, which
 * replaces any marker with the same tag. bindMapView has to be called first, because adding and
 * showing return early while the weak map view is empty; destroy drops the map view and the tag
 * map and disposes any chain still running.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnorix.phantom.plugin.amap.service.bean.MBMarkerOptions;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapMarker;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapUtilV2;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapView;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataAddMarkers;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataRemove;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataShowTags;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.NavMarkerData;
import com.solnorix.phantom.plugin.ymm.flutter.utils.ScreenUtil;
import com.lorvonix.lib.loader.ImageLoader;

import io.manbang.frontend.thresh.definitions.PlatformViewManager;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MarkerManager implements IMarkerManager {
    /**
     * Tag to marker now on the map; a tag maps to at most one marker because addMarkerInner
     * removes the old one before putting the new one.
     */
    private final Map<String, IMapMarker> mMarkers = new ConcurrentHashMap<>();
    /**
     * Holds the subscription of each addMarkerList chain still running, so destroy can cancel it;
     * a chain that completes removes itself.
     */
    private final CompositeDisposable mDisposable = new CompositeDisposable();
    /**
     * Held weakly, so every use checks for null and gives up when the context is gone.
     */
    private final WeakReference<Context> mWeakContext;
    private final PlatformViewManager.PlatformViewOwner owner;
    /**
     * Starts as an empty reference so get() returns null before bindMapView instead of failing on
     * a null field.
     */
    private WeakReference<IMapView> mWeakMapView = new WeakReference<>(null);

    public MarkerManager(Context context, PlatformViewManager.PlatformViewOwner owner) {
        mWeakContext = new WeakReference<>(context);
        this.owner = owner;
    }

    @Override
    public void bindMapView(IMapView mapView, IMapUtilV2 mapUtil) {
        // Only the map view is kept; mapUtil is not stored.
        mWeakMapView = new WeakReference<>(mapView);
    }

    @Override
    public void destroy() {
        // Only drops references: unlike removeAllMarker, this does not call remove() on the
        // markers.
        mWeakMapView.clear();
        mMarkers.clear();
        // Once disposed, a CompositeDisposable disposes anything added later, so an addMarkerList
        // called after destroy delivers nothing.
        mDisposable.dispose();
    }

    /**
     * Used by addMarkerInner to clear an earlier marker with the same tag; a null or empty tag
     * does nothing.
     */
    private void removeMarker(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        IMapMarker marker = mMarkers.remove(tag);
        if (marker != null) {
            marker.remove();
        }
    }

    @Override
    public void removeMarkers(EventDataRemove data) {
        if (data == null || data.tags == null) {
            return;
        }

        // Tags with no stored marker are skipped.
        for (String tag : data.tags) {
            IMapMarker marker = mMarkers.remove(tag);
            if (marker != null) {
                marker.remove();
            }
        }
    }

    @Override
    public synchronized void removeAllMarker() {
        // Takes every marker off the map first, then empties the tag map.
        for (IMapMarker marker : mMarkers.values()) {
            if (marker != null) {
                marker.remove();
            }
        }
        mMarkers.clear();
    }

    @Override
    public void addMarkerList(final EventDataAddMarkers data) {
        if (data == null) {
            return;
        }

        final List<NavMarkerData> list = data.markers;
        if (list == null || list.size() == 0) {
            return;
        }

        // Step order matters: computationMarker fills the root size and offsets that
        // createMarkerView and the child margins read, and createMarkerView stores the wrapper as
        // the view's tag because the next map step receives only the view.
        Observable.just(list)
                .subscribeOn(Schedulers.io())
                .flatMap(e -> {
                    // Changes the incoming list in place, then emits its remaining markers one by
                    // one.
                    filterNullAndSort(e);
                    return Observable.fromIterable(e);
                })
                .map(MarkerWrapper::new)
                .map(this::computationMarker)
                .map(this::createMarkerView)
                .map(this::buildMarkerOptions)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MarkerWrapper>() {
                    // Collects the tag of every emitted marker, including ones addMarkerInner
                    // skipped; showMarkers later ignores tags that have no stored marker.
                    private final List<String> tags = new ArrayList<>();
                    private Disposable d;

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        this.d = d;
                        // Registered so destroy can cancel a chain that is still running.
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(@NonNull MarkerWrapper wrapper) {
                        NavMarkerData markerData = wrapper.markerData;
                        tags.add(markerData.tag);
                        addMarkerInner(markerData.tag, wrapper.options, markerData);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // An error, such as a lost context in createMarkerView, ends the chain;
                        // onComplete then never runs, so no event message or auto-show follows.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // A non-empty key tells the owner that this batch has finished.
                        String key = data.eventMessageKey;
                        if (key != null && key.length() > 0) {
                            owner.execEventMessage(key, null);
                        }
                        // Fits the camera to exactly the tags emitted by this call, with the
                        // caller's edge and center.
                        if (data.autoShowMarkers) {
                            EventDataShowTags showTags = new EventDataShowTags();
                            showTags.tags = tags;
                            showTags.edge = data.edge;
                            showTags.center = data.center;
                            showMarkers(showTags);
                        }
                        // The chain has finished, so its subscription no longer needs cancelling
                        // on destroy.
                        mDisposable.remove(d);
                    }
                });
    }

    @Override
    public void showMarkers(final EventDataShowTags data) {
        // A null or empty tag list leaves the camera unchanged.
        if (data == null || data.tags == null || data.tags.size() == 0) {
            return;
        }

        IMapView mapView = mWeakMapView.get();
        Context context = mWeakContext.get();
        if (mapView == null || context == null) {
            return;
        }

        // Tags with no stored marker or no position are skipped; if none remain, an empty list is
        // still passed to the map view.
        List markerLatLngList = new ArrayList<>();
        for (String tag : data.tags) {
            IMapMarker mapMarker = mMarkers.get(tag);
            if (mapMarker == null || mapMarker.getPosition() == null) {
                continue;
            }
            markerLatLngList.add(mapMarker.getPosition());
        }

        // A missing edge is replaced by a new Edge holding whatever defaults that class sets.
        EventDataShowTags.Edge edge;
        if (data.edge != null) {
            edge = data.edge;
        } else {
            edge = new EventDataShowTags.Edge();
        }

        // The center is used only when both coordinates are above zero; for example (31.2, 121.5)
        // takes the center variant, while (-33.9, 151.2) or a zero coordinate falls back to plain
        // bounds.
        if (data.center != null && data.center.latitude > 0 && data.center.longitude > 0) {
            // Padding is passed as left, right, top, bottom, each converted from dp to pixels.
            mapView.newLatLngBoundsRectWithCenter(
                    ScreenUtil.dp2px(context, edge.left),
                    ScreenUtil.dp2px(context, edge.right),
                    ScreenUtil.dp2px(context, edge.top),
                    ScreenUtil.dp2px(context, edge.bottom), markerLatLngList, data.center);
        } else {
            mapView.newLatLngBoundsRect(
                    ScreenUtil.dp2px(context, edge.left),
                    ScreenUtil.dp2px(context, edge.right),
                    ScreenUtil.dp2px(context, edge.top),
                    ScreenUtil.dp2px(context, edge.bottom), markerLatLngList);
        }
    }

    /**
     * Reads back the wrapper that createMarkerView put in the view's tag and clears the tag so the
     * view stops referencing it.
     */
    private MarkerWrapper buildMarkerOptions(FrameLayout view) {
        MarkerWrapper w = (MarkerWrapper) view.getTag();
        view.setTag(null);
        NavMarkerData markerData = w.markerData;
        // Takes zIndex and position from the marker data, and the anchor from computationMarker.
        w.options = MBMarkerOptions.build()
                .zIndex(markerData.zIndex)
                .view(view)
                .anchor(w.anchor)
                .mbLatLng(markerData.position);
        return w;
    }

    private FrameLayout createMarkerView(MarkerWrapper w)
            throws RuntimeException {
        Context context = mWeakContext.get();
        if (context == null) {
            // Throwing routes the chain to onError, since no view can be built without a context.
            throw new RuntimeException();
        }

        final NavMarkerData markerData = w.markerData;
        FrameLayout root = new FrameLayout(context);
        // Sized to the bounding box from computationMarker, in dp.
        root.setLayoutParams(new ViewGroup.LayoutParams(
                ScreenUtil.dp2px(context, w.rootWidth),
                ScreenUtil.dp2px(context, w.rootHeight)
        ));
        root.setTag(w);

        // Children arrive sorted by ascending z, and a FrameLayout draws later children on top, so
        // higher z ends up above.
        if (markerData.children != null) {
            for (NavMarkerData.NavMarkerChild child : markerData.children) {
                if (child.type == null) {
                    continue;
                }
                // Null or unknown types are skipped, and so is a child whose builder returns null
                // (lost context or empty image source).
                switch (child.type) {
                    case "image":
                        ImageView imageView = createImageMarkerChild(w, child);
                        if (imageView != null) root.addView(imageView);
                        break;
                    case "text":
                        TextView textView = createTextMarkerChild(w, child);
                        if (textView != null) root.addView(textView);
                        break;
                    case "container":
                        View containerView = createContainerMarkerChild(w, child);
                        if (containerView != null) root.addView(containerView);
                        break;
                }
            }
        }
        return root;
    }

    private View createContainerMarkerChild(MarkerWrapper wrapper, NavMarkerData.NavMarkerChild child) {
        Context context = mWeakContext.get();
        if (context == null) {
            return null;
        }
        RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ScreenUtil.dp2px(context, child.width),
                ScreenUtil.dp2px(context, child.height)
        );
        // Offsets are child centers relative to the marker origin. Subtracting rootStart moves
        // into root coordinates and subtracting half the width gives the left edge; for example
        // rootStart -20, width 40, offsetX 0 gives 0 - (-20) - 20 = 0 dp.
        params.leftMargin = ScreenUtil.dp2px(context, child.offsetX - wrapper.rootStart - (child.width / 2.0f));
        params.topMargin = ScreenUtil.dp2px(context, child.offsetY - wrapper.rootTop - (child.height / 2.0f));
        relativeLayout.setLayoutParams(params);

        // 背景色只做纯色处理
        GradientDrawable drawable = new GradientDrawable();
        String backgroundColor = child.backgroundColor;
        // Color.parseColor throws on an unparsable or missing color, so any failure falls back to
        // opaque white.
        try {
            drawable.setColor(Color.parseColor(backgroundColor));
        } catch (Exception e) {
            drawable.setColor(Color.parseColor("#FFFFFFFF"));
            e.printStackTrace();
        }
        drawable.setCornerRadius(ScreenUtil.dp2px(context, child.radius));
        try {
            // Only the border color falls back; the width still comes from the child.
            drawable.setStroke(ScreenUtil.dp2px(context, child.borderWidth), Color.parseColor(child.borderColor));
        } catch (Exception e) {
            drawable.setStroke(ScreenUtil.dp2px(context, child.borderWidth), Color.parseColor("#FFFFFFFF"));
            e.printStackTrace();
        }
        relativeLayout.setBackground(drawable);
        return relativeLayout;
    }

    private TextView createTextMarkerChild(MarkerWrapper wrapper, NavMarkerData.NavMarkerChild child) {
        Context context = mWeakContext.get();
        if (context == null) {
            return null;
        }
        TextView textView = new TextView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ScreenUtil.dp2px(context, child.width),
                ScreenUtil.dp2px(context, child.height)
        );
        // Same center-to-edge conversion as in createContainerMarkerChild.
        params.leftMargin = ScreenUtil.dp2px(context, child.offsetX - wrapper.rootStart - (child.width / 2.0f));
        params.topMargin = ScreenUtil.dp2px(context, child.offsetY - wrapper.rootTop - (child.height / 2.0f));
        textView.setLayoutParams(params);
        textView.setText(child.text);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // A maxLines of zero or less means one line; longer text is cut with an ellipsis at the
        // end.
        textView.setMaxLines(child.maxLines > 0 ? child.maxLines : 1);
        textView.setPadding(0, 0, 0, 0);
        // TextView.setTextSize(float) treats the value as sp.
        textView.setTextSize(child.textSize);
        textView.setGravity(Gravity.CENTER);

        try {
            textView.setTextColor(Color.parseColor(child.textColor));
        } catch (Exception e) {
            // Fallback is opaque dark gray when the text color cannot be parsed.
            textView.setTextColor(0xFF333333);
            e.printStackTrace();
        }

        // Only the exact value "bold" changes the typeface; any other weight keeps the default.
        if ("bold".equals(child.textWeight)) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }

        return textView;
    }

    private ImageView createImageMarkerChild(MarkerWrapper wrapper, NavMarkerData.NavMarkerChild child) {
        Context context = mWeakContext.get();
        if (context == null) {
            return null;
        }
        // An image child with no source produces no view.
        if (TextUtils.isEmpty(child.imageSrc)) {
            return null;
        }
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ScreenUtil.dp2px(context, child.width),
                ScreenUtil.dp2px(context, child.height));
        // Same center-to-edge conversion as the other child builders.
        params.leftMargin = ScreenUtil.dp2px(context, child.offsetX - wrapper.rootStart - (child.width / 2f));
        params.topMargin = ScreenUtil.dp2px(context, child.offsetY - wrapper.rootTop - (child.height / 2f));
        imageView.setLayoutParams(params);

        // Loads synchronously and blocks the calling thread; within addMarkerList that is an
        // io-scheduler thread, not the main thread.
        Bitmap bitmap = ImageLoader.with(context)
                .load(child.imageSrc)
                .size(ScreenUtil.dp2px(context, child.width),
                        ScreenUtil.dp2px(context, child.height))
                .centerCrop()
                .loadBitmapSync();
        imageView.setImageBitmap(bitmap);
        return imageView;
    }


    /**
     * The box starts at 0 on every side, so the marker origin is always inside it, and the anchor
     * is the origin's fraction of width and height. Example: one child 40 wide and 20 high at
     * offset (0, -10) gives start -20, end 20, top -20, bottom 0, so the size is 40 by 20 and the
     * anchor is (0.5, 1.0), the bottom center.
     */
    private MarkerWrapper computationMarker(MarkerWrapper w) {
        final NavMarkerData markerData = w.markerData;
        final List<NavMarkerData.NavMarkerChild> children = markerData.children;
        float rootStart = 0, rootEnd = 0, rootTop = 0, rootBottom = 0;

        if (children != null) {
            for (NavMarkerData.NavMarkerChild child : markerData.children) {
                float start = -child.width / 2f + child.offsetX;
                if (start < rootStart) {
                    rootStart = start;
                }

                float end = child.width / 2f + child.offsetX;
                if (end > rootEnd) {
                    rootEnd = end;
                }

                float top = -child.height / 2f + child.offsetY;
                if (top < rootTop) {
                    rootTop = top;
                }

                float bottom = child.height / 2f + child.offsetY;
                if (bottom > rootBottom) {
                    rootBottom = bottom;
                }
            }
        }

        float rootWidth = rootEnd - rootStart;
        float rootHeight = rootBottom - rootTop;
        w.anchor = new PointF(-rootStart / rootWidth, -rootTop / rootHeight);
        w.rootWidth = rootWidth;
        w.rootHeight = rootHeight;
        w.rootStart = rootStart;
        w.rootTop = rootTop;
        return w;
    }

    /**
     * Any null argument, or a missing map view or context, adds nothing.
     */
    private void addMarkerInner(final String tag, final MBMarkerOptions options, final NavMarkerData markerData) {
        if (tag == null || options == null || markerData == null) {
            return;
        }
        IMapView mapView = mWeakMapView.get();
        Context context = mWeakContext.get();
        if (mapView == null || context == null) {
            return;
        }

        // The old marker for this tag is removed even if the new addMarker returns null.
        removeMarker(tag);
        IMapMarker mapMarker = mapView.addMarker(options, context);
        if (mapMarker != null) {
            // The source data is attached to the marker, and the marker is tracked only if the map
            // view created one.
            mapMarker.setObject(markerData);
            mMarkers.put(tag, mapMarker);
        }
    }

    /**
     * Changes the list passed in, and each marker's children list, in place. Null markers and
     * markers whose children list is null or empty are dropped. Null children are removed before
     * sorting, because the comparator reads z from both sides.
     */
    private void filterNullAndSort(List<NavMarkerData> markerDataList) {
        // Null markers are removed here so later steps can read markerData fields without checks.
        Iterator<NavMarkerData> markerIterator = markerDataList.iterator();
        while (markerIterator.hasNext()) {
            NavMarkerData d = markerIterator.next();
            if (d == null) {
                markerIterator.remove();
                continue;
            }

            List<NavMarkerData.NavMarkerChild> children = d.children;
            if (children == null || children.isEmpty()) {
                markerIterator.remove();
                continue;
            }

            Iterator<NavMarkerData.NavMarkerChild> childIterator = children.iterator();
            while (childIterator.hasNext()) {
                NavMarkerData.NavMarkerChild c = childIterator.next();
                if (c == null) {
                    childIterator.remove();
                }
            }

            // Ascending by z with ties as 0; Collections.sort is stable, so children with equal z
            // keep their input order.
            Collections.sort(children, (o1, o2) -> {
                if (o1.z == o2.z) {
                    return 0;
                } else {
                    return o1.z > o2.z ? 1 : -1;
                }
            });
        }
    }

    /**
     * Carries one marker through the chain: computationMarker fills the anchor and root values,
     * and buildMarkerOptions fills the options.
     */
    private static class MarkerWrapper {
        public final NavMarkerData markerData;
        public MBMarkerOptions options;
        public PointF anchor;
        public float rootWidth;
        public float rootHeight;
        /**
         * Left and top edges of the box relative to the marker origin, in dp; computationMarker
         * only lowers them from 0, so they are never positive.
         */
        public float rootStart;
        public float rootTop;

        public MarkerWrapper(NavMarkerData data) {
            markerData = data;
        }
    }
}
