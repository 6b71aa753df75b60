/*
 * Draws and manages route polylines on a map view for a platform view owner. Incoming polyline
 * descriptions are filtered and turned into polyline options on an IO thread, then added to the
 * map on the main thread and stored by tag. Stored lines can be removed, fitted into view with
 * padding, hit-tested against a click point, and highlighted. Add, show and click lookup do
 * nothing until bindMapView has supplied a map view (and, for click lookup, a map util).
 * Highlighting works by re-adding a line with a changed flag, which replaces the line stored under
 * the same tag.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Pair;

import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;
import com.solnorix.phantom.plugin.amap.service.bean.MBPolylineOptions;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapPolyline;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapUtilV2;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapView;
import com.solnorix.phantom.plugin.ymm.flutter.R;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataAddPolylines;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataRemove;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataShowTags;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.NavPolylineData;
import com.solnorix.phantom.plugin.ymm.flutter.utils.ScreenUtil;

import io.manbang.frontend.thresh.definitions.PlatformViewManager;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 驾车路线管理器
 */
public class PolylineManager implements IPolylineManager {
    //绘制线
    private final Map<String, PolylineWrapper> mPolylines;
    /**
     * Route states are passed to the map as texture indexes into one of these lists, so positions
     * matter: indexes 0 and 1 both give green, then slow, gray-red and serious in order.
     */
    private final List<Bitmap> mNormalTextureList;
    private final List<Bitmap> mLightTextureList;

    /**
     * Context and map view are held weakly; each method that needs them reads them afresh and
     * returns early once either has been cleared.
     */
    private final WeakReference<Context> mWeakContext;
    /**
     * Starts as an empty reference, so get() returns null until bindMapView runs.
     */
    private WeakReference<IMapView> mWeakMapView = new WeakReference<>(null);
    /**
     * Collects the subscriptions made by addPolylines so that destroy can cancel any still in
     * flight.
     */
    private final CompositeDisposable mDisposable;

    private IMapUtilV2 mMapUtil;
    private PlatformViewManager.PlatformViewOwner owner;

    public PolylineManager(Context context, PlatformViewManager.PlatformViewOwner owner) {
        // Keyed by each polyline's tag; at most one wrapper, and so at most one drawn line, per
        // tag.
        mPolylines = new ConcurrentHashMap<>();
        mNormalTextureList = new ArrayList<>();
        mLightTextureList = new ArrayList<>();
        mDisposable = new CompositeDisposable();

        mWeakContext = new WeakReference<>(context);

        this.owner = owner;

        // All eight textures are decoded once here and shared by every route line this manager
        // builds.
        Bitmap routeGreenBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.nav_route_normal_green);
        Bitmap routeYellowBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.nav_route_normal_slow);
        Bitmap routeRedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.nav_route_normal_grayred);
        Bitmap routeDarkRedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.nav_route_normal_serious);
        Bitmap routeLightBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.nav_route_light_green);
        Bitmap routeLightYellowBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.nav_route_light_slow);
        Bitmap routeLightRedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.nav_route_light_grayred);
        Bitmap routeLightDarkRedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.nav_route_light_serious);
        mNormalTextureList.add(routeGreenBitmap);
        mNormalTextureList.add(routeGreenBitmap);
        mNormalTextureList.add(routeYellowBitmap);
        mNormalTextureList.add(routeRedBitmap);
        mNormalTextureList.add(routeDarkRedBitmap);
        mLightTextureList.add(routeLightBitmap);
        mLightTextureList.add(routeLightBitmap);
        mLightTextureList.add(routeLightYellowBitmap);
        mLightTextureList.add(routeLightRedBitmap);
        mLightTextureList.add(routeLightDarkRedBitmap);
    }

    @Override
    public void bindMapView(IMapView mapView, IMapUtilV2 mapUtil) {
        this.mWeakMapView = new WeakReference<>(mapView);
        this.mMapUtil = mapUtil;
    }

    @Override
    public void destroy() {
        // After this, add, show and click lookup return early because the map view and util are
        // gone. The wrapper map is emptied without calling remove on the drawn lines.
        mMapUtil = null;
        mWeakMapView.clear();
        mWeakContext.clear();
        mPolylines.clear();
        mDisposable.dispose();
        mLightTextureList.clear();
    }

    // ----------------------------------
    // 绘制路线
    @Override
    public void addPolylines(final EventDataAddPolylines eventData) {
        // On empty input nothing is subscribed, so onComplete never runs and the event message key
        // is not executed.
        if (eventData == null || eventData.polylines == null || eventData.polylines.size() == 0) {
            return;
        }

        IMapView mapView = mWeakMapView.get();
        if (mapView == null) {
            return;
        }

        // Filtering, wrapping and option building run on an IO thread; only adding to the map and
        // the completion callbacks run on the Android main thread.
        Observable
                .just(eventData.polylines)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<List<NavPolylineData>, Observable<NavPolylineData>>() {
                    @Override
                    public Observable<NavPolylineData> apply(List<NavPolylineData> polylineDataList) {
                        // Removes invalid entries from the caller's list in place, so that list
                        // must be modifiable.
                        filterNull(polylineDataList);
                        return Observable.fromIterable(polylineDataList);
                    }
                })
                .map(new Function<NavPolylineData, PolylineWrapper>() {
                    @Override
                    public PolylineWrapper apply(NavPolylineData navPolylineData) {
                        return new PolylineWrapper(navPolylineData);
                    }
                })
                .map(
                        new Function<PolylineWrapper, PolylineWrapper>() {
                            @Override
                            public PolylineWrapper apply(PolylineWrapper polylineWrapper) {
                                // Leaves options null if the context is already gone;
                                // addPolylineInner then skips that wrapper.
                                return buildPolylineOptions(polylineWrapper);
                            }
                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PolylineWrapper>() {
                    // Tags of the lines actually added in this one call, used for auto-show on
                    // completion.
                    private final List<String> tags = new ArrayList<>();

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(PolylineWrapper polylineWrapper) {
                        // Returns null when the line was skipped or the map refused it, so such
                        // lines are left out of auto-show.
                        String tag = addPolylineInner(polylineWrapper);
                        if (!TextUtils.isEmpty(tag)) {
                            tags.add(tag);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends the stream without onComplete, so neither the event
                        // message nor auto-show happens.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // Tells the owner that this batch is finished, only after every surviving
                        // line has been added.
                        String eventQueueKey = eventData.eventMessageKey;
                        if (eventQueueKey != null && eventQueueKey.length() > 0) {
                            owner.execEventMessage(eventQueueKey, null);
                        }
                        // Moves the camera to fit just the lines added by this call, using the
                        // caller's edge padding.
                        if (eventData.autoShowPolylines) {
                            EventDataShowTags showTags = new EventDataShowTags();
                            showTags.tags = tags;
                            showTags.edge = eventData.edge;
                            showPolylines(showTags);
                        }
                    }
                });
    }


    @Override
    public void removePolylines(EventDataRemove data) {
        if (data == null || data.tags == null) {
            return;
        }
        for (String tag : data.tags) {
            // Removing from the map first means an unknown tag simply yields null and is skipped.
            PolylineWrapper polylineWrapper = mPolylines.remove(tag);
            if (polylineWrapper == null) {
                continue;
            }
            if (polylineWrapper.polyline != null) {
                polylineWrapper.polyline.remove();
            }
        }
    }

    @Override
    public void removeAllPolylines() {
        // Takes drawn lines off the map before emptying the tag map.
        for (PolylineWrapper wrapper : mPolylines.values()) {
            if (wrapper != null && wrapper.polyline != null) {
                wrapper.polyline.remove();
            }
        }
        mPolylines.clear();
    }

    @Override
    public void showPolylines(final EventDataShowTags data) {
        if (data == null || data.tags == null || data.tags.size() == 0) {
            return;
        }

        IMapView mapView = mWeakMapView.get();
        Context context = mWeakContext.get();
        if (mapView == null || context == null) {
            return;
        }

        // Points of all requested tags are merged into one list; unknown tags or tags with no
        // drawn line add nothing, and an empty list is still passed on.
        List<MBLatLng> points = new ArrayList<>();
        for (String tag : data.tags) {
            PolylineWrapper wrapper = mPolylines.get(tag);
            if (wrapper == null || wrapper.polyline == null ||wrapper.polyline.getPoints() == null) {
                continue;
            }
            points.addAll(wrapper.polyline.getPoints());
        }

        EventDataShowTags.Edge edge;
        if (data.edge != null) {
            edge = data.edge;
        } else {
            // With no edge given, a freshly constructed Edge with its default values is used as
            // the padding.
            edge = new EventDataShowTags.Edge();
        }
        // Padding arrives in dp and is converted to pixels; the bounds call takes it in the order
        // left, right, top, bottom.
        int left = ScreenUtil.dp2px(context, edge.left);
        int right = ScreenUtil.dp2px(context, edge.right);
        int top = ScreenUtil.dp2px(context, edge.top);
        int bottom = ScreenUtil.dp2px(context, edge.bottom);
        mapView.newLatLngBoundsRect(left, right, top, bottom, points);
    }

    // ----------------------------------
    // 查询数据
    @Override
    public String getTag(IMapPolyline mapPolyline) {
        // Linear scan matching the map's polyline id against each stored line's id; returns an
        // empty string, not null, when nothing matches.
        for (Map.Entry<String, PolylineWrapper> entry :
                mPolylines.entrySet()) {
            if (mapPolyline.getId() != null && entry.getValue().polyline != null && mapPolyline.getId().equals(entry.getValue().polyline.getId())) {
                return entry.getKey();
            }
        }
        return "";
    }

    @Override
    public String findClickTag(MBLatLng clickLatLng) {
        // Returns null rather than an empty string when there is no match or it cannot be
        // computed.
        if (mMapUtil == null || clickLatLng == null) {
            return null;
        }

        for (Map.Entry<String, PolylineWrapper> entry :
                mPolylines.entrySet()) {

            IMapPolyline polyline = entry.getValue().polyline;
            if (polyline == null) {
                continue;
            }
            List<MBLatLng> points = polyline.getPoints();
            // The map util returns a pair whose second element is taken as the point on this line
            // nearest the click.
            Pair shortesRet = mMapUtil.calShortestDistancePoint(points, clickLatLng);
            if (shortesRet == null || shortesRet.second == null) {
                continue;
            }
            // The geographic distance is converted to screen pixels so it can be compared with the
            // line width, which is in pixels.
            double distance = distanceInScreen(clickLatLng, (MBLatLng) shortesRet.second);
            double lineWidth = polyline.getWidth();
            // A hit means the click lies within half the drawn width of the nearest point on the
            // line. With width 20 px and the click 8 px away, 16 <= 20 matches. The first match in
            // the map's unspecified iteration order wins. A distance of -1 (not computable) never
            // matches.
            if (distance >= 0 && 2 * distance <= lineWidth) {
                return entry.getKey();
            }
        }
        return null;
    }

    @Override
    public void tryHighLightPolyline(String tag) {
        if (tag == null) {
            return;
        }

        // Only tags currently stored can be highlighted; an unknown tag is ignored.
        PolylineWrapper wrapper = mPolylines.get(tag);

        if (wrapper == null) {
            return;
        }

        NavPolylineData data = wrapper.polylineData;
        // Lines not marked as click-highlightable are left untouched, and other lines are not
        // reset either.
        if (!data.clickHighLight) {
            return;
        }

        // 去取消别人
        setAllNormal();

        // 操作自己
        EventDataAddPolylines eventData = new EventDataAddPolylines();
        List<NavPolylineData> polylines = new ArrayList<>();
        // The stored data object itself is changed, then re-added; addPolylineInner replaces the
        // old line under this tag with one drawn from the light texture list.
        data.highlight = 1;
        polylines.add(data);
        eventData.polylines = polylines;

        addPolylines(eventData);
    }

    /**
     * Resets every drawn, click-highlightable line whose highlight is 1 back to 0 and re-adds
     * those lines with normal textures. If none qualify, polylines stays null and addPolylines
     * returns at once.
     */
    private void setAllNormal() {
        EventDataAddPolylines eventData = new EventDataAddPolylines();
        List<NavPolylineData> polylines = new ArrayList<>();

        for ( PolylineWrapper wrapper : mPolylines.values()) {
            if (wrapper == null || wrapper.polyline == null || !wrapper.polylineData.clickHighLight || wrapper.polylineData.highlight != 1) {
                continue;
            }
            wrapper.polylineData.highlight = 0;
            polylines.add(wrapper.polylineData);
            eventData.polylines = polylines;
        }

        addPolylines(eventData);
    }

    // 两点在屏幕上的像素距离，无法计算时返回 -1
    private double distanceInScreen(MBLatLng p1, MBLatLng p2) {
        // Straight-line pixel distance between the two projected points, for example (0,0) and
        // (6,8) give 10. It returns -1 when the map view, context or a projection is unavailable.
        IMapView mapView = mWeakMapView.get();
        Context context = mWeakContext.get();
        if (mapView == null || context == null) {
            return -1d;
        }

        Point point1 = mapView.toScreenLocation(p1);
        Point point2 = mapView.toScreenLocation(p2);
        if (point1 == null || point2 == null) {
            return -1d;
        }

        return Math.sqrt(Math.pow(point1.x - point2.x, 2) + Math.pow(point1.y - point2.y, 2));
    }

    /****
     * 过滤无效路线
     */
    private void filterNull(List<NavPolylineData> polylineDataList) {
        // Keeps an entry only if it is non-null, has a non-empty tag, has type "Color" or "Route",
        // and still has at least one point after null points are removed from its paths.
        Iterator<NavPolylineData> iterator = polylineDataList.iterator();
        while (iterator.hasNext()) {
            NavPolylineData data = iterator.next();
            if (data == null) {
                iterator.remove();
                continue;
            }

            if (TextUtils.isEmpty(data.tag)) {
                iterator.remove();
                continue;
            }

            if (!"Color".equals(data.type) && !"Route".equals(data.type)) {
                iterator.remove();
                continue;
            }

            if (data.paths == null || data.paths.size() == 0) {
                iterator.remove();
                continue;
            }

            Iterator<MBLatLng> pointIterator = data.paths.iterator();
            while (pointIterator.hasNext()) {
                MBLatLng point = pointIterator.next();
                if (point == null) {
                    pointIterator.remove();
                }
            }

            if (data.paths.size() == 0) {
                iterator.remove();
            }
        }
    }

    /**
     * Maps the description onto polyline options and stores them on the wrapper; if the context is
     * gone the wrapper is returned with options unset.
     */
    private PolylineWrapper buildPolylineOptions(PolylineWrapper wrapper) {
        Context context = mWeakContext.get();
        if (context == null) {
            return wrapper;
        }

        NavPolylineData data = wrapper.polylineData;

        MBPolylineOptions options = MBPolylineOptions.build();
        options.points = data.paths;
        // Line width is given in dp and converted to pixels, the same unit findClickTag compares
        // against.
        options.width = com.mb.roamdriver.olddriver.core.utils.ScreenUtil.dp2px(context, data.lineWidth);
        options.zIndex = data.zIndex;
        if (data.type != null) {
            switch (data.type) {
                case "Color":
                    try {
                        // A missing or unparseable color string throws, and the line falls back to
                        // black.
                        options.color = Color.parseColor(data.strokeColor);
                    } catch (Exception e) {
                        options.color = Color.BLACK;
                        e.printStackTrace();
                    }
                    break;
                case "Route":
                    options.custemTextureIndexs = data.routeStates;
                    options.isUseTexture = true;
                    // A highlight value of 1 selects the light textures; any other value uses the
                    // normal ones.
                    if (data.highlight == 1) {
                        options.customTextureList = mLightTextureList;
                    } else {
                        options.customTextureList = mNormalTextureList;
                    }
                    break;
            }
        }

        // An empty or unknown cap type becomes butt; Round, Square and Arrow map to their own cap
        // types.
        if (TextUtils.isEmpty(data.lineCapType)) {
            options.capType = MBPolylineOptions.LineCapType.LineCapButt;
        } else if (data.lineCapType != null) {
            switch (data.lineCapType) {
                case "Round":
                    options.capType = MBPolylineOptions.LineCapType.LineCapRound;
                    break;
                case "Square":
                    options.capType = MBPolylineOptions.LineCapType.LineCapSquare;
                    break;
                case "Arrow":
                    options.capType = MBPolylineOptions.LineCapType.LineCapArrow;
                    break;
                case "Butt":
                    options.capType = MBPolylineOptions.LineCapType.LineCapButt;
                    break;
                default:
                    options.capType = MBPolylineOptions.LineCapType.LineCapButt;
                    break;
            }
        }

        // An empty or unknown join type becomes round; Miter and Bevel map to their own join
        // types.
        if (TextUtils.isEmpty(data.lineJoinType)) {
            options.joinType = MBPolylineOptions.LineJoinType.LineJoinRound;
        } else if (data.lineJoinType != null) {
            switch (data.lineJoinType) {
                case "Miter":
                    options.joinType = MBPolylineOptions.LineJoinType.LineJoinMiter;
                    break;
                case "Round":
                    options.joinType = MBPolylineOptions.LineJoinType.LineJoinRound;
                    break;
                case "Bevel":
                    options.joinType = MBPolylineOptions.LineJoinType.LineJoinBevel;
                    break;
                default:
                    options.joinType = MBPolylineOptions.LineJoinType.LineJoinRound;
                    break;
            }
        }

        wrapper.options = options;

        return wrapper;
    }

    /**
     * Runs on the main thread. It replaces any line already stored under the same tag and returns
     * the tag only when a new line was actually drawn and stored.
     */
    private String addPolylineInner(PolylineWrapper polylineWrapper) {

        if (polylineWrapper.options == null) {
            return null;
        }

        IMapView mapView = mWeakMapView.get();
        Context context = mWeakContext.get();
        if (mapView == null || context == null) {
            return null;
        }

        String tag = polylineWrapper.polylineData.tag;

        // The old line is removed before the new one is added, so if addPolyline returns null the
        // tag ends up with no line at all.
        PolylineWrapper oldPolylineWrapper = mPolylines.remove(tag);
        if (oldPolylineWrapper != null) {
            if (oldPolylineWrapper.polyline != null) {
                oldPolylineWrapper.polyline.remove();
            }
        }

        IMapPolyline mapPolyline = mapView.addPolyline(polylineWrapper.options);

        if (mapPolyline == null) {
            return null;
        }

        polylineWrapper.polyline = mapPolyline;
        mPolylines.put(tag, polylineWrapper);

        return tag;
    }

    /**
     * Pairs a description with the options built from it on the IO thread and the map polyline set
     * on the main thread after adding.
     */
    private static class PolylineWrapper {
        final NavPolylineData polylineData;
        IMapPolyline polyline;
        MBPolylineOptions options;

        public PolylineWrapper(NavPolylineData data) {
            polylineData = data;
        }
    }
}
