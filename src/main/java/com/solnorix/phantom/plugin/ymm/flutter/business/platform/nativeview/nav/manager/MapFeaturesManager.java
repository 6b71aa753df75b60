/*
 * Applies map setup and camera commands from event data to one map view held through a weak
 * reference. bindMapView must run first: every other method reads that reference and returns
 * silently while it is empty, whether before binding or after destroy. initData performs the
 * one-time setup, applying UI and gesture flags, adding the map's view to the given container,
 * setting a user-location style and the starting camera. An optional custom location image loads
 * on an IO thread, is applied on the main thread, and its subscription sits in a
 * CompositeDisposable that destroy disposes.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.solnorix.phantom.plugin.amap.service.bean.MBCameraUpdate;
import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;
import com.solnorix.phantom.plugin.amap.service.bean.MBLocationStyle;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapUtilV2;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapView;
import com.solnorix.phantom.plugin.ymm.flutter.R;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataMapInit;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataMoveCamera;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataScreenAnchor;
import com.lorvonix.lib.loader.ImageLoader;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

public class MapFeaturesManager implements IMapFeaturesManager {
    /**
     * Starts with an empty reference, so calls made before bindMapView do nothing instead of
     * throwing; the weak reference also keeps this manager from holding the map view alive.
     */
    private WeakReference<IMapView> mWeakMapView = new WeakReference<>(null);
    /**
     * Holds the image-load subscription from initData so destroy can cancel it.
     */
    private final CompositeDisposable mDisposable = new CompositeDisposable();

    @Override
    public void bindMapView(IMapView mapView, IMapUtilV2 mapUtilV2) {
        mWeakMapView = new WeakReference<>(mapView);
    }

    @Override
    public void destroy() {
        // After this, get() returns null and every method below returns early. A user-location
        // image still loading is dropped.
        mWeakMapView.clear();
        mDisposable.dispose();
    }

    @Override
    public void initData(final ViewGroup viewGroup, EventDataMapInit eventDataMapInit) {
        IMapView mapView = mWeakMapView.get();
        if (mapView == null || viewGroup == null) {
            return;
        }
        mapView.setGestureScaleByMapCenter(true);//设置 SDK 在手势操作地图时，是以屏幕中心点还是手势点作为缩放中心。
        mapView.setCompassEnabled(false);
        mapView.setTiltGesturesEnabled(false);//是否允许通过手势倾斜地图
        mapView.setZoomControlsEnabled(false);//地图+-号
        mapView.setMyLocationButtonEnabled(false);//设置定位按钮
        mapView.setScaleControlsEnabled(false);//设置默认显示比例尺
        mapView.setTrafficEnabled(eventDataMapInit.trafficEnabled);//显示交通图层
        mapView.setRotateGesturesEnabled(eventDataMapInit.rotateGesturesEnabled);
        mapView.setScrollGesturesEnabled(eventDataMapInit.scrollGesturesEnabled);
        mapView.setZoomGesturesEnabled(eventDataMapInit.zoomGesturesEnabled);
        // Only the exact string "blue" selects background mode 2; any other value, including a
        // different case, selects mode 0.
        if (eventDataMapInit.mapStyle.equals("blue")) {
            mapView.setMapBackground(2, null);
        } else {
            mapView.setMapBackground(0, null);
        }

        // The map's view is attached to the container before the location style and onCreate below
        // are applied.
        viewGroup.addView(mapView.getMapView());
        if (eventDataMapInit.showUserLocation) {
            // The default style uses the bundled location icon, so a marker shows at once even
            // when a custom image is requested or fails to load.
            final MBLocationStyle locationStyle = MBLocationStyle.build();
            locationStyle.setLocationType(5)
                    .setRadiusFillColor(viewGroup.getContext().getResources().getColor(R.color.transparent))//设置定位圈颜色
                    .setStrokeWidth(0.0F)//设置精度圈边框
                    .setBitmap(BitmapFactory.decodeResource(viewGroup.getContext().getResources(), R.drawable.nav_map_icon_location));
            if (!TextUtils.isEmpty(eventDataMapInit.userLocationImage)) {
                try {
                    Observable.create((ObservableOnSubscribe<Bitmap>) emitter -> {
                                // Blocking load, allowed here because subscribeOn(Schedulers.io())
                                // moves it off the calling thread.
                                Bitmap bitmap = ImageLoader.with(viewGroup.getContext()).load(eventDataMapInit.userLocationImage).loadBitmapSync();
                                if (bitmap != null) {
                                    emitter.onNext(bitmap);
                                } else {
                                    // A null bitmap becomes an error, which onError only logs, so
                                    // the default icon stays in place.
                                    emitter.onError(new Throwable());
                                }
                            }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Bitmap>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    // Registered so destroy can cancel a load that is still in
                                    // flight.
                                    mDisposable.add(d);
                                }

                                @Override
                                public void onNext(Bitmap bitmap) {
                                    if (bitmap != null) {
                                        // Mutates the same style object already applied at the end
                                        // of this branch, then reapplies it so the map picks up
                                        // the new bitmap.
                                        locationStyle.setBitmap(bitmap);
                                        mapView.setMyLocationStyle(locationStyle);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                } catch (Exception e) {
                    // Only catches failures while building the chain; failures during the load
                    // itself go to onError.
                    e.printStackTrace();
                }
            }
            // Applied immediately with the default icon; a custom image, if it loads, later
            // overrides it through onNext.
            mapView.setMyLocationStyle(locationStyle);
        }
        mapView.onCreate(null);
        float zoomLevel = (float) eventDataMapInit.zoomLevel;
        if (eventDataMapInit.center != null) {
            // With a center, target and zoom go out as a single new-position update, e.g. center
            // (31.2, 121.5) with zoom 15; without one, only the zoom is set.
            mapView.moveCamera(MBCameraUpdate.build().setTarget(new MBLatLng(eventDataMapInit.center.latitude, eventDataMapInit.center.longitude)).isNewPosition(true)
                    .setZoom(zoomLevel)
            );
        } else {
            mapView.setZoom(zoomLevel);
        }
    }

    @Override
    public void moveCamera(EventDataMoveCamera eventDataMoveCamera) {
        IMapView mapView = mWeakMapView.get();
        if (mapView == null || eventDataMoveCamera == null) {
            return;
        }

        // Four cases: center and zoom give a new camera position; center alone changes only the
        // target; zoom alone uses setZoom; neither does nothing. The animated flag picks animate
        // or move in each case.
        if (eventDataMoveCamera.center != null) {
            MBCameraUpdate update = MBCameraUpdate.build();
            update.setTarget(eventDataMoveCamera.center);
            // zoomLevel is a boxed number, and null means keep the current zoom.
            if (eventDataMoveCamera.zoomLevel != null) {
                update.isNewPosition(true);
                update.setZoom(eventDataMoveCamera.zoomLevel.floatValue());
            }

            if (eventDataMoveCamera.animated) {
                mapView.animateCamera(update);
            } else {
                mapView.moveCamera(update);
            }
        } else if (eventDataMoveCamera.zoomLevel != null) {
            if (eventDataMoveCamera.animated) {
                // The extra true argument requests an animated zoom change.
                mapView.setZoom(eventDataMoveCamera.zoomLevel.floatValue(), true);
            } else {
                mapView.setZoom(eventDataMoveCamera.zoomLevel.floatValue());
            }
        }
    }

    @Override
    public void setTrafficEnabled(boolean enabled) {
        final IMapView mapView = mWeakMapView.get();
        if (mapView == null) {
            return;
        }
        mapView.setTrafficEnabled(enabled);
    }

    @Override
    public void zoomIn(boolean animated) {
        final IMapView mapView = mWeakMapView.get();
        if (mapView == null) {
            return;
        }
        mapView.zoomIn(animated);
    }

    @Override
    public void zoomOut(boolean animated) {
        final IMapView mapView = mWeakMapView.get();
        if (mapView == null) {
            return;
        }
        mapView.zoomOut(animated);
    }

    @Override
    public void setScreenAnchor(EventDataScreenAnchor eventDataScreenAnchor) {
        final IMapView mapView = mWeakMapView.get();
        if (mapView == null) {
            return;
        }
        if (eventDataScreenAnchor != null) {
            final View mapViewRender = mapView.getMapView();
            if (mapViewRender != null) {
                // Anchor values are fractions of the view size, truncated to whole pixels, e.g.
                // width 1080 times x 0.5 gives 540 and height 1920 times y 0.3 gives 576. Before
                // layout, the size is 0, so the anchor becomes (0, 0).
                int anchorX = (int) (mapViewRender.getWidth() * eventDataScreenAnchor.x);
                int anchorY = (int) (mapViewRender.getHeight() * eventDataScreenAnchor.y);
                mapView.setPointToCenter(anchorX, anchorY);
            }
        }
    }

    @Override
    public void removeCache() {
        final IMapView mapView = mWeakMapView.get();
        if (mapView == null) {
            return;
        }
        // The success flag passed to the callback is not used.
        mapView.removeCache(success -> {
        });
    }
}
