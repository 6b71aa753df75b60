/*
 * Keeps tagged polygons on a native map view that is held only weakly, at most one polygon per
 * tag. addPolygons cleans the incoming list and builds drawing options on an IO thread, then adds
 * each polygon on the main thread, replacing any polygon with the same tag. When the batch
 * finishes, it can send an event message through the owner and fit the camera to the new polygons.
 * showPolygons fits the camera to the points of the given tags, the remove methods take polygons
 * off the map, and findClickTag hit-tests a point. bindMapView must run first, or adding and
 * showing do nothing; destroy drops every reference and cancels pending adds.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.manager;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;
import com.solnorix.phantom.plugin.amap.service.bean.MBPolygonOptions;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapPolygon;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapUtilV2;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapView;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataAddPolygons;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataRemove;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataShowTags;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.NavPolygonData;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.utils.GaodeUtil;
import com.solnorix.phantom.plugin.ymm.flutter.utils.ScreenUtil;

import io.manbang.frontend.thresh.definitions.PlatformViewManager;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PolygonManager implements IPolygonManager {

    /**
     * Starts empty, so get() returns null until bindMapView runs and every add or show before then
     * returns early.
     */
    private WeakReference<IMapView> mWeakMapView = new WeakReference<>(null);
    private final WeakReference<Context> mWeakContext;
    private PlatformViewManager.PlatformViewOwner owner;

    /**
     * Only wrappers whose polygon the map view actually created are stored, so each value here has
     * a non-null polygon at insertion.
     */
    private final Map<String, PolygonWrapper> mPolygons = new ConcurrentHashMap<>();

    public PolygonManager(Context context, PlatformViewManager.PlatformViewOwner owner) {
        mWeakContext = new WeakReference<Context>(context);
        this.owner = owner;
    }

    @Override
    public void bindMapView(IMapView iMapView, IMapUtilV2 iMapUtil) {
        // Replaces any earlier view; polygons already added stay on the old view and in mPolygons.
        mWeakMapView = new WeakReference<>(iMapView);
    }

    @Override
    public void destroy() {
        mWeakMapView.clear();
        mWeakContext.clear();
        mPolygons.clear();
        // Disposing cancels running add pipelines, so no queued onNext adds a polygon after
        // destroy.
        mDisposable.dispose();
    }

    /**
     * Holds the subscription of each running addPolygons call; a subscription removes itself only
     * in onComplete.
     */
    private final CompositeDisposable mDisposable = new CompositeDisposable();

    @Override
    public void addPolygons(EventDataAddPolygons data) {
        // A null or empty list ends here, so neither the event message nor the auto-show is sent.
        if (data == null || data.polygons == null || data.polygons.size() == 0) return;
        IMapView mapView = mWeakMapView.get();
        if (mapView == null) return;

        // Cleaning and option building run on an IO thread; only the map calls in onNext and
        // onComplete run on the main thread.
        Observable.just(data.polygons)
                .subscribeOn(Schedulers.io())
                .flatMap(
                        polygonDataList -> {
                            // Removes entries in place from data.polygons, so the caller's list is
                            // changed too.
                            filterNull(polygonDataList);
                            return Observable.fromIterable(polygonDataList);
                        }
                )
                .map(PolygonWrapper::new)
                .map(this::buildPolygonOptions)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Observer<PolygonWrapper>() {
                            private Disposable d;
                            // Records every emitted tag, including wrappers that addPolygonInner
                            // skips because they have no options.
                            private final List<String> tags = new ArrayList<>();

                            @Override
                            public void onSubscribe(Disposable d) {
                                this.d = d;
                                mDisposable.add(d);
                            }

                            @Override
                            public void onNext(PolygonWrapper wrapper) {
                                tags.add(wrapper.polygonData.tag);
                                addPolygonInner(wrapper);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // After an error, onComplete never runs, so no message or
                                // auto-show follows and d stays in mDisposable.
                                e.printStackTrace();
                            }

                            @Override
                            public void onComplete() {
                                // Sent with a null payload only after every polygon in the batch
                                // has been handled.
                                if (data.eventMessageKey != null && data.eventMessageKey.length() > 0) {
                                    owner.execEventMessage(data.eventMessageKey, null);
                                }
                                if (data.autoShowPolygons) {
                                    EventDataShowTags dataShowTags = new EventDataShowTags();
                                    dataShowTags.tags = tags;
                                    dataShowTags.edge = data.edge;
                                    showPolygons(dataShowTags);
                                }
                                mDisposable.remove(d);
                            }
                        }
                );
    }

    @Override
    public void removePolygons(EventDataRemove remove) {
        // A null tag list is ignored, but an empty one just loops zero times.
        if (remove == null || remove.tags == null) return;
        for (String tag : remove.tags) {
            // Each polygon is taken off the map and out of the map at once; unknown tags are
            // skipped.
            PolygonWrapper wrapper = mPolygons.remove(tag);
            if (wrapper == null || wrapper.polygon == null) continue;
            wrapper.polygon.remove();
        }
    }

    @Override
    public void removeAllPolygons() {
        for (PolygonWrapper wrapper : mPolygons.values()) {
            if (wrapper.polygon == null) continue;
            wrapper.polygon.remove();
        }
        // Cleared after the loop, so every stored polygon is removed from the map first.
        mPolygons.clear();
    }

    @Override
    public void showPolygons(EventDataShowTags data) {
        if (data == null || data.tags == null || data.tags.size() == 0) return;
        IMapView mapView = mWeakMapView.get();
        Context context = mWeakContext.get();
        if (mapView == null || context == null) return;
        List<MBLatLng> latLngs = new ArrayList<>();
        for (String tag : data.tags) {
            PolygonWrapper wrapper = mPolygons.get(tag);
            if (wrapper == null) continue;
            IMapPolygon polygon = wrapper.polygon;
            // Tags with no stored polygon or no points add nothing to the bounds.
            if (polygon == null || polygon.getPoints() == null) continue;
            latLngs.addAll(polygon.getPoints());
        }
        // With no edge given, a default Edge supplies the padding.
        EventDataShowTags.Edge edge = data.edge != null ? data.edge : new EventDataShowTags.Edge();
        // Padding goes in dp-to-px order left, right, top, bottom; the bounds cover all points
        // from all the tags.
        mapView.newLatLngBoundsRect(
                ScreenUtil.dp2px(context, edge.left),
                ScreenUtil.dp2px(context, edge.right),
                ScreenUtil.dp2px(context, edge.top),
                ScreenUtil.dp2px(context, edge.bottom),
                latLngs
        );
    }

    // Returns the tag of the polygon with the highest zIndex that contains the point.
    @Override
    public String findClickTag(MBLatLng latLng) {
        if (latLng == null) return null;
        String tag = null;
        // Starting at -1 means a polygon needs zIndex of at least -1 to be chosen; with `<=`, a
        // later entry with an equal zIndex wins, and ConcurrentHashMap iteration order is
        // unspecified.
        int maxZIndex = -1;
        for (Map.Entry<String, PolygonWrapper> entry : mPolygons.entrySet()) {
            PolygonWrapper wrapper = entry.getValue();
            IMapPolygon polygon = wrapper.polygon;
            if (polygon == null) continue;
            // Hit-tests against the points as the map polygon reports them.
            if (!GaodeUtil.ptInPolygon(latLng, polygon.getPoints())) continue;
            if (maxZIndex <= wrapper.polygonData.zIndex) {
                maxZIndex = wrapper.polygonData.zIndex;
                tag = wrapper.polygonData.tag;
            }
        }
        return tag;
    }

    /**
     * Drops entries that are null, have an empty tag or have no paths, strips null points, then
     * drops entries left with no points; for example, paths [null, A] become [A] and are kept,
     * while [null] removes the entry.
     */
    private void filterNull(List<NavPolygonData> data) {
        Iterator<NavPolygonData> iterator = data.iterator();
        while (iterator.hasNext()) {
            NavPolygonData polygonData = iterator.next();
            if (polygonData == null) {
                iterator.remove();
                continue;
            }
            if (TextUtils.isEmpty(polygonData.tag)) {
                iterator.remove();
                continue;
            }
            if (polygonData.paths == null || polygonData.paths.size() == 0) {
                iterator.remove();
                continue;
            }
            Iterator<MBLatLng> itor = polygonData.paths.iterator();
            while (itor.hasNext()) {
                MBLatLng latLng = itor.next();
                if (latLng == null) itor.remove();
            }
            if (polygonData.paths.size() == 0) iterator.remove();
        }
    }

    private PolygonWrapper buildPolygonOptions(PolygonWrapper wrapper) {
        Context context = mWeakContext.get();
        // Without a context the wrapper is returned without options, and addPolygonInner then
        // skips it.
        if (context == null) return wrapper;
        NavPolygonData polygonData = wrapper.polygonData;
        MBPolygonOptions mbPolygonOptions = MBPolygonOptions.build();
        mbPolygonOptions.points = polygonData.paths;
        // lineWidth is given in dp and stored in pixels.
        mbPolygonOptions.strokeWidth = ScreenUtil.dp2px(context, polygonData.lineWidth);
        try {
            // Color.parseColor throws on null or on text it cannot parse, and black is used
            // instead.
            mbPolygonOptions.fillColor = Color.parseColor(polygonData.solidColor);
        } catch (Exception e) {
            mbPolygonOptions.fillColor = Color.BLACK;
            e.printStackTrace();
        }
        try {
            mbPolygonOptions.strokeColor = Color.parseColor(polygonData.strokeColor);
        } catch (Exception e) {
            mbPolygonOptions.strokeColor = Color.BLACK;
            e.printStackTrace();
        }
        // The same zIndex later decides the winner in findClickTag.
        mbPolygonOptions.zIndex = polygonData.zIndex;
        wrapper.options = mbPolygonOptions;
        return wrapper;
    }

    private void addPolygonInner(PolygonWrapper wrapper) {
        if (wrapper.options == null) return;
        IMapView mapView = mWeakMapView.get();
        Context context = mWeakContext.get();
        if (mapView == null || context == null) return;
        String tag = wrapper.polygonData.tag;
        // The old polygon with this tag is removed first, so when a batch repeats a tag, only the
        // last one stays.
        PolygonWrapper anotherWrapper = mPolygons.remove(tag);
        if (anotherWrapper != null && anotherWrapper.polygon != null) {
            anotherWrapper.polygon.remove();
        }
        // If addPolygon returns null, the tag's old polygon is already gone and the tag stays
        // absent.
        IMapPolygon iMapPolygon = mapView.addPolygon(wrapper.options);
        if (iMapPolygon != null) {
            wrapper.polygon = iMapPolygon;
            mPolygons.put(tag, wrapper);
        }
    }

    /**
     * Carries one entry through the pipeline: the input data, then the built options, then the
     * polygon the map view created.
     */
    private static class PolygonWrapper {
        public PolygonWrapper(NavPolygonData polygonData) {
            this.polygonData = polygonData;
        }

        public final NavPolygonData polygonData;
        public IMapPolygon polygon;
        public MBPolygonOptions options;
    }
}
