/*
 * Shows a map inside a host-page platform view for short-distance orders and cargo. The map plugin
 * loads asynchronously, then initView builds the map and acts on pageName: an order page starts a
 * fixed-rate poll for truck, loading and unloading positions, and a cargo page places one load
 * marker plus unload markers. Each poll response goes to mbCalculateUpdate, which uses the order
 * status and client role to either request a route search or draw static markers through
 * addAllMarker; a route result redraws the car, the destination, the polyline and an arrival info
 * window. The fields start, end, carLocation, loadLocation, unloadLocation, isFirst and
 * isSameStatus carry state between responses and decide whether the camera refits. mTask tracks
 * polls in flight so a refresh from the page starts a poll only when none is pending; pausing
 * skips polls and onDestroy cancels the schedule.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.shortdistance;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.solnorix.phantom.plugin.amap.service.bean.MBBizModel;
import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;
import com.solnorix.phantom.plugin.amap.service.bean.MBMarkerOptions;
import com.solnorix.phantom.plugin.amap.service.bean.MBPolylineOptions;
import com.solnorix.phantom.plugin.amap.service.bean.MBVehicleInfo;
import com.solnorix.phantom.plugin.amap.service.bean.services.route.MBDrivePath;
import com.solnorix.phantom.plugin.amap.service.bean.services.route.MBDriveRouteResult;
import com.solnorix.phantom.plugin.amap.service.bean.services.route.MBTruckPath;
import com.solnorix.phantom.plugin.amap.service.bean.services.route.MBTruckRouteResult;
import com.solnorix.phantom.plugin.amap.service.interfaces.ICallback;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMBCalculate;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMBCalculateCallback;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMBMovingPointOverlay;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapMarker;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapService;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapView;
import com.solnorix.phantom.plugin.mapswitch.service.IMapSwitchService;
import com.solnorix.phantom.plugin.ymm.flutter.R;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.shortdistance.ss.MapAngleUtil;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.utils.MapPluginLoadUtil;
import com.solnorix.phantom.plugin.ymm.flutter.utils.DataFormatUtil;
import com.solnorix.phantom.plugin.ymm.flutter.utils.ScreenUtil;
import com.solnorix.phantom.plugin.ymm.flutter.utils.ThreshLoggerUtil;
import com.lorvonix.lib.common_service.AppInfoService;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.ErrorInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.YmmBizCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.util.YmmLogger;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.log.statistics.Ymmlog;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;
import com.lorvonix.lib.schedulers.impl.Action;
import com.lorvonix.lib.schedulers.impl.MBSchedulers;
import com.lorvonix.lib.thememodule.ThemeManager;
import com.lorvonix.lib.thememodule.ThemeStyle;

import io.manbang.frontend.thresh.definitions.PlatformViewManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class ShortDistanceSsMapView implements PlatformViewManager.ThreshPlatformView {
    public static final String TAG = "ShortDistanceSsMapView";
    /**
     * Set true at the end of a successful initView; getView reads it once to hide the view on its
     * next call, then clears it so later calls show the view.
     */
    boolean isInit;
    private final Context mContext;
    /**
     * Actions whose location request is still running: the poll adds itself before sending and
     * onComplete removes it. It is written from the scheduler's action and from the network
     * callback, and updateMap polls only when it is empty.
     */
    private List<Action> mTask;
    /**
     * The repeating order-page poll: scheduled at a fixed rate in initView, run once more on
     * demand by updateMap, and cancelled in onDestroy. It stays null on the cargo page, so
     * updateMap does nothing there.
     */
    private Action mAction;
    private IMapView mMapView;
    private IMapService mbMapViewService;
    IMapMarker startMarker;
    IMapMarker endMarker;
    IMapMarker carMarker;
    /**
     * Car marker able to move smoothly. Drawing a route clears the map and creates a new one each
     * time, so this reference always points at the latest marker.
     */
    private IMBMovingPointOverlay iSmotthMoveMarker;
    private FrameLayout mapContainer;
    private final View mView;
    /**
     * Latest accepted poll response; mbCalculateUpdate stores it only when loadingInfo, unloadInfo
     * and truckInfo are all present, so later readers can dereference those three.
     */
    private MapResponse mMapInfo;
    private IMBCalculate mbCalculate;
    // 路线规划起点及车辆、装货、卸货位置
    private MBLatLng start, carLocation, loadLocation, unloadLocation;
    /**
     * Route destination: the loading point when the status is 20, otherwise the unloading point.
     * addAllMarker sets it to null, and centerLocation uses that to tell route mode from marker
     * mode.
     */
    private MBLatLng end;
    private MBVehicleInfo mbVehicleInfo;
    /**
     * Stays -1 until the first response, so that response never counts as the same status.
     */
    private int mOrderStatus = -1;
    // 是否首次规划路线或绘点
    private boolean isFirst = true;
    // 带队标识，为 1 时与货主端走同样的绘制逻辑
    private int carrierLeaderFlag = 0;
    /**
     * initView sets this to false. While it is false, mbCalculateUpdate skips the smooth-move
     * branch and recalculates the route at once.
     */
    private boolean isOpenAnimation;
    /**
     * Set by onPause and onStop and cleared by onResume; while it is set, mAction returns without
     * sending a request, but the schedule keeps firing.
     */
    private boolean isPagePause;
    /**
     * Cached in initView from the app client type; it selects the second set of status rules in
     * mbCalculateUpdate and shows the unload point for status 35 in addAllMarker.
     */
    private boolean isShipperClient;
    private boolean isSameStatus;
    /**
     * An AT_MOST spec of 1 << 29 px (536870912) lets pop views measure at their natural size with
     * no practical limit; it fits within the size bits of a MeasureSpec.
     */
    private final int measureSpec;
    /**
     * Read from the order-page params. On the shipper or team-leader path, a value of 12 makes
     * status 20 draw markers instead of a route.
     */
    private int orderType = 0;
    /**
     * A value of 1 switches the load and unload icons and the wording of both arrival tips.
     */
    private int tricycleRider = 0;
    /**
     * 12dp in pixels; addMBMarker uses it to place the map point that distance above the bottom of
     * a pop view.
     */
    private final int markerBottom;
    private String mThemeName;
    /**
     * Replaced in initView before the map view and the route search are requested, so both get the
     * page, module and business names set there.
     */
    private MBBizModel mbBizModel = new MBBizModel();

    /**
     * The map fields stay null until the plugin-load success callback runs initView, so nothing
     * here touches the map.
     */
    public ShortDistanceSsMapView(Context context, Map arguments) {
        mContext = context;
        measureSpec = View.MeasureSpec.makeMeasureSpec(1 << 29, View.MeasureSpec.AT_MOST);
        markerBottom = ScreenUtil.dp2px(mContext, 12);
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_short_distance_map_view, mapContainer, false);
        mapContainer = mView.findViewById(R.id.mapContainer);
        loadMapView(context, arguments);
    }

    /**
     * Returns before any setup if the map service or its map view is missing, which leaves isInit
     * false and no poll scheduled. A non-empty pageName other than "shortDistance-orderDetail" is
     * tagged as a cargo page, and an empty one keeps the default MBBizModel.
     */
    public void initView(Map arguments) {
        mbMapViewService = ApiManager.getImpl(IMapService.class);
        if (mbMapViewService == null) {
            return;
        }
        String pageName = (String) arguments.get("pageName");
        mbBizModel = new MBBizModel();
        if (!TextUtils.isEmpty(pageName)) {
            if (pageName.equals("shortDistance-orderDetail")) {
                mbBizModel.setPageName("orderDetail");
                mbBizModel.setModuleName("order");
                mbBizModel.setBizName("shortDistance");
            } else {
                mbBizModel.setPageName("cargoDetail");
                mbBizModel.setModuleName("cargo");
                mbBizModel.setBizName("shortDistance");
            }
        }
        mMapView = mbMapViewService.getMapView(mContext, mbBizModel);

        if (mMapView != null) {
            mapContainer.addView(mMapView.getMapView());
            mMapView.setMapBackground(2, mContext);
            MBMarkerOptions markerOptions = MBMarkerOptions.build();
            markerOptions.mbLatLng = start;
            markerOptions.bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_map_ss_car);
            markerOptions.anchor(new PointF(0.5f, 0.5f));
            // start has not been set yet at this point; every route result clears the map and
            // creates a fresh smooth marker at the current start.
            iSmotthMoveMarker = mMapView.addSmoothMarker(mContext, markerOptions);
        } else {
            // Like a missing map service: without a map view nothing below can run.
            return;
        }
        ImageView ivLocationCenter = this.mView.findViewById(R.id.iv_sd_location);
        // On the order page the tap is logged with the orderId from params before the camera
        // refits with animation.
        ivLocationCenter.setOnClickListener(view -> {
            if ("shortDistance-orderDetail".equals(arguments.get("pageName"))) {
                String orderId = (String) ((Map) arguments.get("params")).get("orderId");
                YmmLogger.commonLog().page("order_short_distance").elementId("reputation_btn").tap().param("order_id", orderId).enqueue();
            }
            centerLocation(true);
        });

        isInit = true;
        isSameStatus = false;
        isPagePause = false;
        isShipperClient = isShipperClient();
        // initMap runs before any marker is added, so onCreate reaches the map view before
        // anything is drawn on it.
        initMap(mMapView);
        isOpenAnimation = false;
        boolean showLocationCenterIconFlag = true;
        Map map = (Map) arguments.get("params");
        try {
            if (map != null) {
                mThemeName = (String) map.get("themeName");
            }
            // Every value from params goes through a cast. A non-Integer value throws
            // ClassCastException, which the catch below handles, so the poll is never scheduled
            // and the center icon keeps its layout visibility.
            if ("shortDistance-orderDetail".equals(pageName)) {
                if (arguments.get("params") != null && arguments.get("params") instanceof Map) {
                    Map params = (Map) arguments.get("params");
                    String orderId = (String) params.get("orderId");
                    int refreshIntervalTime = 10;
                    if (params.get("refreshIntervel") != null) {
                        refreshIntervalTime = (int) params.get("refreshIntervel");
                    }
                    if (params.get("orderType") != null) {
                        orderType = (int) params.get("orderType");
                    }
                    if (params.get("tricycleRider") != null) {
                        tricycleRider = (int) params.get("tricycleRider");
                    }
                    if (params.get("carrierLeaderFlag") != null) {
                        carrierLeaderFlag = (int) params.get("carrierLeaderFlag");
                    }
                    mTask = new CopyOnWriteArrayList<>();
                    // The action registers itself in mTask before sending, so updateMap sees a
                    // request as pending until the callback removes it.
                    mAction = new Action() {
                        @Override
                        public void action() {
                            if (isPagePause) {
                                return;
                            }
                            if (mTask != null) {
                                mTask.add(this);
                            }
                            uploadLocation(mContext, orderId, this);
                        }
                    };
                    // Initial delay 0, so the first poll runs at once. With the default of 10 the
                    // following polls run every 10 seconds, whether or not the previous request
                    // has finished.
                    MBSchedulers.computation().scheduleAtFixedRate(mAction, 0, refreshIntervalTime, TimeUnit.SECONDS);
                }
            } else if ("shortDistance-cargoDetail".equals(pageName)) {
                if (arguments.get("params") != null && arguments.get("params") instanceof Map) {
                    double loadLat = (double) ((Map) arguments.get("params")).get("lat");
                    double loadLon = (double) ((Map) arguments.get("params")).get("lng");
                    carLocation = new MBLatLng(loadLat, loadLon);
                    addMBMarker(carLocation, getLoadMarker());
                    addUnloadMarks(arguments);
                }
            }
            if (map != null) {
                // If the key is missing the unboxing throws, and the catch leaves the icon at its
                // layout visibility.
                showLocationCenterIconFlag = (boolean) map.get("showLocationCenterIcon");
            }
            if (showLocationCenterIconFlag) {
                ivLocationCenter.setVisibility(View.VISIBLE);
            } else {
                ivLocationCenter.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Ymmlog.e(TAG, e.getMessage());
        }
    }

    /**
     * Reads "unloadPoints" as a list of maps carrying "lat" and "lon" doubles and skips null
     * entries. An empty or missing list returns before the camera moves. The bounds include
     * carLocation, and the paddings are 100, 100, 100 and 460 dp in the order newLatLngBoundsRect
     * takes them. Any cast failure is logged and stops the rest.
     */
    private void addUnloadMarks(Map arguments) {
        try {
            ArrayList unloadPoints = (ArrayList) arguments.get("unloadPoints");
            if (unloadPoints == null || unloadPoints.isEmpty()) {
                return;
            }
            ArrayList<MBMarkerOptions> unloadMaker = new ArrayList<>();
            List<MBLatLng> latLngBounds = new ArrayList<>();
            for (int i = 0; i < unloadPoints.size(); i++) {
                Map loadPoint = (Map) unloadPoints.get(i);
                if (loadPoint != null) {
                    MBMarkerOptions markerOptions = MBMarkerOptions.build();
                    MBLatLng unloadAddr =
                            new MBLatLng((double) loadPoint.get("lat"), (double) loadPoint.get("lon"));
                    latLngBounds.add(unloadAddr);
                    int unLoadImageRes = getUnloadMarker();
                    markerOptions.mbLatLng(unloadAddr).anchor(new PointF(0.5f, 0.77f))
                            .bitMap(BitmapFactory.decodeResource(mContext.getResources(), unLoadImageRes, null));
                    unloadMaker.add(markerOptions);
                }
            }
            mMapView.addMarkers(unloadMaker, mContext);
            latLngBounds.add(carLocation);
            mMapView.newLatLngBoundsRect(ScreenUtil.dp2px(mContext, 100),
                    ScreenUtil.dp2px(mContext, 100),
                    ScreenUtil.dp2px(mContext, 100),
                    ScreenUtil.dp2px(mContext, 460),
                    latLngBounds);
        } catch (Exception e) {
            Ymmlog.i(TAG, e.getMessage());
        }
    }

    /**
     * Polls at once only when no request is in flight. A refresh during a pending request does
     * nothing, because the running request will deliver fresh data. The one-off run still goes
     * through the isPagePause check.
     */
    public void updateMap() {
        if (mTask == null) {
            mTask = new CopyOnWriteArrayList<>();
        }
        if (mTask.isEmpty() && mAction != null) {
            MBSchedulers.computation().schedule(mAction);
        }
    }

    /**
     * Sends the orderId to MapService. The action is removed from mTask in onComplete, separately
     * from the success and error handlers, and onError only logs.
     */
    public void uploadLocation(final Context context, String orderId, final Action action) {
        if (mContext == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        ServiceManager.getService(MapService.class).uploadLocation(map).enqueue(context, new YmmBizCallback<MapResponse>(context) {
            @Override
            public void onComplete(Call<MapResponse> call) {
                super.onComplete(call);
                if (action != null && mTask != null && mTask.contains(action)) {
                    mTask.remove(action);
                }
            }

            @Override
            public void onBizSuccess(MapResponse response) {
                Ymmlog.i(TAG, "onBizSuccess");
                // A response that arrives while the hosting Activity is finishing is dropped, so
                // nothing is drawn on a closing page.
                if (context instanceof Activity) {
                    if (((Activity) context).isFinishing()) {
                        return;
                    }
                }
                if (response != null) {
                    mbCalculateUpdate(response);
                }
            }

            @Override
            public void onError(Call<MapResponse> call, ErrorInfo error) {
                Ymmlog.i(TAG, "onError");
            }
        });
    }


    /**
     * Compares the client type from AppInfoService with 6; initView stores the result in
     * isShipperClient.
     */
    private boolean isShipperClient() {
        return ApiManager.getImpl(AppInfoService.class).getAppClientType() == 6;
    }

    /**
     * Without loading, unloading and truck info the response is ignored entirely, and mMapInfo and
     * mOrderStatus keep their previous values.
     */
    private void mbCalculateUpdate(MapResponse mapInfo) {
        if (mapInfo.loadingInfo == null || mapInfo.unloadInfo == null || mapInfo.truckInfo == null) {
            return;
        }
        this.mMapInfo = mapInfo;
        // True when this response carries the same status as the previous one, with 10 counted as
        // the 20 it is mapped to below. While it holds, addAllMarker removes only the tracked
        // markers instead of clearing the map. The locMarkerView overloads also leave the camera
        // alone unless animation is requested or isFirst is set, so periodic refreshes keep the
        // user's pan and zoom. On the first response mOrderStatus is still -1, so it is false.
        isSameStatus = mOrderStatus == (mMapInfo.orderStatus == 10 ? 20 : mMapInfo.orderStatus);
        mOrderStatus = mMapInfo.orderStatus;
        // 状态 10 按 20 处理
        if (mOrderStatus == 10) {
            mOrderStatus = 20;
        }
        // The first route request uses init plus startCalculate, and later ones go through
        // calculateRoute's updateCalculate. isFirst turns false only once markers or a route
        // result are drawn, so until the first route result is drawn (and again after a route
        // failure resets it) responses keep taking this branch.
        if (isFirst) {
            // Driver rules: statuses 20 and 40 plan a route, while 30, 35 and 50 draw static
            // markers. Any other status changes nothing on the map.
            if (!isShipperClient && carrierLeaderFlag != 1) {
                switch (mOrderStatus) {
                    case 20:
                    case 40:
                        // 计算路线
                        initCalculate();
                        start = new MBLatLng(mMapInfo.truckInfo.lat, mMapInfo.truckInfo.lon);
                        if (mOrderStatus == 20) {
                            end = new MBLatLng(mMapInfo.loadingInfo.lat, mMapInfo.loadingInfo.lon);
                        } else {
                            end = new MBLatLng(mMapInfo.unloadInfo.lat, mMapInfo.unloadInfo.lon);
                        }
                        mbCalculate.init(start, end, null, mbVehicleInfo);
                        mbCalculate.startCalculate(calculateCallback);
                        break;
                    case 30:
                    case 35:
                    case 50:
                        addAllMarker(mOrderStatus);
                        isFirst = false;
                        break;
                    default:
                        break;
                }
            } else {
                // Shipper or team-leader rules. Example: orderType 12 with status 20 fails the
                // first test because of orderType, matches the second, and draws markers;
                // orderType 0 with status 20 plans a route.
                if ((orderType != 12 && mOrderStatus == 20) || mOrderStatus == 40) {
                    // 计算路线
                    initCalculate();
                    start = new MBLatLng(mMapInfo.truckInfo.lat, mMapInfo.truckInfo.lon);
                    if (mOrderStatus == 20) {
                        end = new MBLatLng(mMapInfo.loadingInfo.lat, mMapInfo.loadingInfo.lon);
                    } else {
                        end = new MBLatLng(mMapInfo.unloadInfo.lat, mMapInfo.unloadInfo.lon);
                    }
                    mbCalculate.init(start, end, null, mbVehicleInfo);
                    mbCalculate.startCalculate(calculateCallback);
                } else if (mOrderStatus == 20 || mOrderStatus == 30 || mOrderStatus == 35 || mOrderStatus == 50) {
                    addAllMarker(mOrderStatus);
                    isFirst = false;
                }
            }
        } else {
            if (!isShipperClient && carrierLeaderFlag != 1) {
                switch (mOrderStatus) {
                    case 20:
                    case 40:
                        calculateRoute();
                        break;
                    case 30:
                    case 35:
                    case 50:
                        addAllMarker(mOrderStatus);
                        break;
                    default:
                        break;
                }
            } else {
                if ((orderType != 12 && mOrderStatus == 20) || mOrderStatus == 40) {
                    // 车辆位置变化时先平滑移动，再重新规划路线
                    if (isOpenAnimation && start != null
                            && (start.latitude != mMapInfo.truckInfo.lat || start.longitude != mMapInfo.truckInfo.lon)) {
                        List<MBLatLng> movePoints = new ArrayList<>();
                        movePoints.add(start);
                        movePoints.add(new MBLatLng(mMapInfo.truckInfo.lat, mMapInfo.truckInfo.lon));
                        iSmotthMoveMarker.setPoints(movePoints);
                        // The marker slides from the previous start to the new truck position.
                        // Once the listener reports under 1.0 remaining, the route is recalculated
                        // from the latest mMapInfo and the move stops.
                        iSmotthMoveMarker.setTotalDuration(8);
                        iSmotthMoveMarker.setMoveListener(new IMBMovingPointOverlay.MBMoveListener() {
                            @Override
                            public void move(double distance) {
                                if (distance < 1.0) {
                                    calculateRoute();
                                    iSmotthMoveMarker.stopMove();
                                }
                            }
                        });
                        iSmotthMoveMarker.startSmoothMove();
                        // Returns so the route is not recalculated now; the move listener does it
                        // when the animation ends.
                        return;
                    }
                    calculateRoute();
                } else if (mOrderStatus == 20 || mOrderStatus == 30 || mOrderStatus == 35 || mOrderStatus == 50) {
                    addAllMarker(mOrderStatus);
                }
            }
        }
    }


    /**
     * Rebuilds both endpoints from the current mMapInfo, so it relies on the three info objects
     * that mbCalculateUpdate checks. When called from the move listener it uses whichever response
     * is latest at that moment.
     */
    private void calculateRoute() {
        initCalculate();
        start = new MBLatLng(mMapInfo.truckInfo.lat, mMapInfo.truckInfo.lon);
        if (mOrderStatus == 20) {
            end = new MBLatLng(mMapInfo.loadingInfo.lat, mMapInfo.loadingInfo.lon);
        } else {
            end = new MBLatLng(mMapInfo.unloadInfo.lat, mMapInfo.unloadInfo.lon);
        }
        ThreshLoggerUtil.d(TAG, "calculateRoute : " + "start.latitude = " + start.latitude + " , " + "start.longitude = " + start.longitude);
        mbCalculate.init(start, end, null, mbVehicleInfo);
        mbCalculate.updateCalculate(start, end, calculateCallback);
    }

    /**
     * Each successful search uses only its first path and ignores errorCode. A failure resets
     * isFirst, so the next response retries with startCalculate and a camera refit.
     */
    public IMBCalculateCallback calculateCallback = new IMBCalculateCallback() {
        @Override
        public void onDriveRouteSearched(MBDriveRouteResult result, int errorCode) {
            if (result == null) {
                return;
            }
            List<MBDrivePath> mDrivePaths = result.getPaths();
            dealDriverRouteSearchResult(mDrivePaths);
        }

        @Override
        public void onTruckRouteSearched(MBTruckRouteResult result, int errorCode) {
            if (result == null) {
                return;
            }
            List<MBTruckPath> pathList = result.getPaths();
            dealTruckRouteSearchResult(pathList);
        }

        @Override
        public void onCalculateFailure(String errorCode, String errorDesc) {
            ThreshLoggerUtil.d(TAG, errorCode + errorDesc);
            isFirst = true;
        }

        @Override
        public void call(String fid, String param) {

        }

        @Override
        public void call(String fid, String param, ICallback callback) {

        }
    };

    /**
     * The map is cleared before redrawing, which also removes the old smooth marker, polyline and
     * markers. The order is: a new car marker at start, its rotation and tip, the destination
     * marker with its address, the polyline, then a camera fit.
     */
    public void dealDriverRouteSearchResult(List<MBDrivePath> mDrivePaths) {
        if (mDrivePaths == null || mDrivePaths.isEmpty()) {
            return;
        }
        final MBDrivePath drivePath = mDrivePaths.get(0);
        if (drivePath == null) {
            return;
        }
        List<MBLatLng> mMapPolylines = drivePath.getPolyline();
        if (mMapPolylines == null || mMapPolylines.isEmpty()) {
            return;
        }
        if (mMapView != null) {
            mMapView.clear();
        }
        if (mMapInfo == null) {
            return;
        }
        MBMarkerOptions markerOptions = MBMarkerOptions.build();
        // Moves the car marker up by 22dp unless isTencent() is true.
        if (!MapPluginLoadUtil.getInstance().isTencent()) {
            markerOptions.offsetY(ScreenUtil.dp2px(mContext, 22));
        }
        markerOptions.mbLatLng = start;
        markerOptions.anchor(new PointF(0.5f, 0.5f));
        markerOptions.bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_map_ss_car);

        long routeTime = drivePath.getDuration();
        // The distance is turned into a whole number for the tip and the threshold check, which
        // both work on that int.
        int routeDistance = DataFormatUtil.floatToInt(drivePath.getDistance());
        iSmotthMoveMarker = mMapView.addSmoothMarker(mContext, markerOptions);
        addStartMarker(mMapPolylines, routeTime, routeDistance, mMapInfo.orderStatus == 40);
        // Tests the raw orderStatus, so a response with 10 (treated as 20 above) still gets the
        // loading-point marker.
        if (mMapInfo.orderStatus == 40) {
            addMBMarker(end, getUnloadMarker(), mMapInfo.unloadInfo.address);
        } else {
            addMBMarker(end, getLoadMarker(), mMapInfo.loadingInfo.address);
        }

        lineShow(mMapPolylines);
        locMarkerView(mMapPolylines, carLocation);
        isFirst = false;
    }

    /**
     * Same drawing sequence as the drive variant, but the points come from getPath of the first
     * truck path.
     */
    public void dealTruckRouteSearchResult(List<MBTruckPath> pathList) {
        if (pathList == null || pathList.isEmpty()) {
            return;
        }
        MBTruckPath truckPath = pathList.get(0);
        if (truckPath == null) {
            return;
        }
        List<MBLatLng> mMapPolylines = truckPath.getPath();
        if (mMapPolylines.isEmpty()) {
            return;
        }
        if (mMapView != null) {
            mMapView.clear();
        }
        if (mMapInfo == null) {
            return;
        }
        MBMarkerOptions markerOptions = MBMarkerOptions.build();
        if (!MapPluginLoadUtil.getInstance().isTencent()) {
            markerOptions.offsetY(ScreenUtil.dp2px(mContext, 22));
        }
        markerOptions.mbLatLng = start;
        markerOptions.anchor(new PointF(0.5f, 0.5f));
        markerOptions.bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_map_ss_car);

        long routeTime = truckPath.getDuration();
        int truckDistance = DataFormatUtil.floatToInt(truckPath.getDistance());
        iSmotthMoveMarker = mMapView.addSmoothMarker(mContext, markerOptions);
        addStartMarker(mMapPolylines, routeTime, truckDistance, mMapInfo.orderStatus == 40);
        if (mMapInfo.orderStatus == 40) {
            addMBMarker(end, getUnloadMarker(), mMapInfo.unloadInfo.address);
        } else {
            addMBMarker(end, getLoadMarker(), mMapInfo.loadingInfo.address);
        }

        lineShow(mMapPolylines);
        locMarkerView(mMapPolylines, carLocation);
        isFirst = false;
    }


    /**
     * Creates the route search once and reuses it. carType is refreshed on every call:
     * truckInfo.type 3 gives "3", and missing truck info falls back to "1".
     */
    private void initCalculate() {
        if (mbCalculate == null && mbMapViewService != null) {
            mbCalculate = mbMapViewService.getRouteSearch(mContext, mbBizModel);
        }
        if (mbVehicleInfo == null) {
            mbVehicleInfo = new MBVehicleInfo();
        }
        if (mMapInfo != null && mMapInfo.truckInfo != null) {
            mbVehicleInfo.carType = "" + (mMapInfo.truckInfo.type);
        } else {
            mbVehicleInfo.carType = "1";
        }
    }


    /**
     * Distance is in metres and time in seconds. Example: 2350 and 1234 give 2350/1000 rounded
     * half-up to one place, 2.4, so "2.4公里", and integer 1234/60 = 20, so "20分钟". The result is
     * "距装货地2.4公里\n预计20分钟后到达", and each number gets a green bold span found with indexOf. 2000 m
     * shows as "2.0公里".
     */
    private SpannableStringBuilder getDistanceTip(long routeTime, int routeDistance, boolean isUnloading) {
        String distance = new BigDecimal(Double.toString(routeDistance))
                .divide(new BigDecimal("1000"), 1, BigDecimal.ROUND_HALF_UP).doubleValue() + "公里";
        String time = (routeTime / 60) + "分钟";
        String deliveryTypeStr = tricycleRider == 1 ? "距目的地" : "距卸货地";
        String loadTypeStr = tricycleRider == 1 ? "距出发地" : "距装货地";
        String tpi = (isUnloading ? deliveryTypeStr : loadTypeStr) + distance + "\n预计" + time + "后到达";
        ThreshLoggerUtil.d(TAG, tpi);
        int distancIndex = tpi.indexOf(distance);
        int distancLength = distance.length();
        SpannableStringBuilder distanceBuilder = new SpannableStringBuilder(tpi);
        ForegroundColorSpan distanColorSpan = new ForegroundColorSpan(Color.parseColor("#00997B"));
        distanceBuilder.setSpan(distanColorSpan, distancIndex, distancIndex + distancLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        distanceBuilder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), distancIndex, distancIndex + distancLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int timeIndex = tpi.indexOf(time);
        int timeLength = time.length();
        ForegroundColorSpan timeColorSpan = new ForegroundColorSpan(Color.parseColor("#00997B"));

        distanceBuilder.setSpan(timeColorSpan, timeIndex, timeIndex + timeLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        distanceBuilder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), timeIndex, timeIndex + timeLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return distanceBuilder;
    }

    /**
     * Skips everything, tip included, when the smooth marker has no underlying marker.
     */
    private void addStartMarker(List<MBLatLng> mMapPolylines, long routeTime, int routeDistance, boolean isUnloading) {
        if (iSmotthMoveMarker.getMarker() == null) {
            return;
        }
        // 设置Marker角度, 优先使用后端返回
        if (mMapInfo != null && mMapInfo.truckInfo != null && mMapInfo.truckInfo.angle > 0) {
            iSmotthMoveMarker.getMarker().setRotateAngle(mMapInfo.truckInfo.angle);
        } else {
            double angle = 0;
            // With fewer than two route points the heading falls back to start→end; otherwise the
            // first route segment gives the direction. A result of zero or less becomes 0.
            if (mMapPolylines == null || mMapPolylines.size() < 2) {
                angle = MapAngleUtil.ComplexAnticlockwise(start.latitude, start.longitude, end.latitude, end.longitude);
            } else {
                angle = MapAngleUtil.ComplexAnticlockwise(mMapPolylines.get(0).latitude, mMapPolylines.get(0).longitude,
                        mMapPolylines.get(1).latitude, mMapPolylines.get(1).longitude);
            }
            if (angle > 0) {
                iSmotthMoveMarker.getMarker().setRotateAngle((float) angle);
            } else {
                iSmotthMoveMarker.getMarker().setRotateAngle(0f);
            }
        }
        // Example: a 45-second route shows the vague tip whatever the distance.
        SpannableStringBuilder distanceText = needVagueTips(routeTime, routeDistance) ?
                getVagueTips(isUnloading) :
                getDistanceTip(routeTime, routeDistance, isUnloading);
        showInfoWindow(iSmotthMoveMarker.getMarker(), distanceText);
    }

    // 判断是否只需展示模糊的到达提示
    private boolean needVagueTips(long routeTime, int routeDistance) {
        // Needs mMapInfo to be non-null; the only caller runs after the route handlers have
        // returned early when it is null. Example: distance 300 with tipChangeDisThreshold 500
        // gives the vague tip.
        return routeTime < 60 || routeDistance < mMapInfo.tipChangeDisThreshold;
    }

    /**
     * Plain text with no spans; the wording depends on tricycleRider and on whether the target is
     * the unloading point.
     */
    private SpannableStringBuilder getVagueTips(boolean isUnloading) {
        String deliveryTypeStr = tricycleRider == 1 ? "已到达目的地附近" : "已到达卸货地附近";
        String loadTypeStr = tricycleRider == 1 ? "已到出发地附近" : "已到达装货地附近";
        String tpi = isUnloading ? deliveryTypeStr : loadTypeStr;
        return new SpannableStringBuilder(tpi);
    }

    /**
     * Markers by status: 20, 30 and 35 get the load point and the car, 50 gets the car and the
     * unload point, and 35 also gets the unload point on the shipper client. start and end are
     * reset to null so centerLocation frames these points instead of a route.
     */
    private void addAllMarker(int mOrderStatus) {
        if (!isSameStatus) {
            if (mMapView != null) {
                mMapView.clear();
            }
        } else {
            // With the same status as last time, only the three tracked markers are removed,
            // leaving the rest of the map and the camera untouched.
            clearMarker();
        }
        start = null;
        end = null;
        // 绘制装货点
        if (mOrderStatus == 20
                || mOrderStatus == 30
                || mOrderStatus == 35) {
            loadLocation = new MBLatLng(mMapInfo.loadingInfo.lat, mMapInfo.loadingInfo.lon);
            startMarker = addMBMarker(loadLocation,
                    getLoadMarker(),
                    mMapInfo.loadingInfo.address);
        }
        // 司机图标
        if (mOrderStatus == 20
                || mOrderStatus == 30
                || mOrderStatus == 35
                || mOrderStatus == 50) {
            carLocation = new MBLatLng(mMapInfo.truckInfo.lat, mMapInfo.truckInfo.lon);
            carMarker = addMBMarker(carLocation,
                    R.drawable.icon_map_ss_car,
                    mMapInfo.orderStatusStr);
        }
        // 货主端展示卸货地址
        if (isShipperClient && mOrderStatus == 35) {
            unloadLocation = new MBLatLng(mMapInfo.unloadInfo.lat, mMapInfo.unloadInfo.lon);
            endMarker = addMBMarker(unloadLocation, getUnloadMarker(), mMapInfo.unloadInfo.address);
        }
        // 展示卸货地址
        if (mOrderStatus == 50) {
            unloadLocation = new MBLatLng(mMapInfo.unloadInfo.lat, mMapInfo.unloadInfo.lon);
            endMarker = addMBMarker(unloadLocation, getUnloadMarker(), mMapInfo.unloadInfo.address);
        }

        // 定位
        if (mOrderStatus == 20
                || mOrderStatus == 30) {
            // Passes false so a repeated status keeps the user's camera; the fit happens only on
            // the first draw or a status change.
            locMarkerView(loadLocation, carLocation, null, false);
        } else if (mOrderStatus == 35) {
            locMarkerView(loadLocation, carLocation, isShipperClient ? unloadLocation : null, false);
        }
        if (mOrderStatus == 50) {
            locMarkerView(null, carLocation, unloadLocation, false);
        }
    }

    /**
     * Passes an empty label, so the marker is a plain bitmap.
     */
    private void addMBMarker(MBLatLng target, int icon) {
        addMBMarker(target, icon, "");
    }

    /**
     * Returns null when the target is null and adds nothing. Without text the bitmap is anchored
     * at 0.77 of its height; with text a pop view holding the label and icon is measured and
     * anchored so the point sits markerBottom above its bottom. Example: height 120 px and
     * markerBottom 36 px give anchor 1 - 36/120 = 0.7. A height of zero or one no larger than
     * markerBottom keeps the anchor at 1.0.
     */
    private IMapMarker addMBMarker(MBLatLng target, int icon, String popText) {
        if (target == null) {
            return null;
        }
        MBMarkerOptions markerOptions = MBMarkerOptions.build();
        if (TextUtils.isEmpty(popText)) {
            markerOptions.mbLatLng(target).anchor(new PointF(0.5f, 0.77f))
                    .bitMap(BitmapFactory.decodeResource(mContext.getResources(), icon, null));
        } else {
            View popView = LayoutInflater.from(mContext).inflate(R.layout.layout_flutter_ss_map_pop_view, mapContainer, false);
            TextView popTextView = popView.findViewById(R.id.tv_map_pop);
            ImageView logoView = popView.findViewById(R.id.iv_map_logo);
            popTextView.setText(popText);
            // The label stays within 6 ems and 2 lines and is cut with an ellipsis at the end.
            popTextView.setMaxEms(6);
            popTextView.setMaxLines(2);
            popTextView.setTypeface(Typeface.DEFAULT_BOLD);
            popTextView.setEllipsize(TextUtils.TruncateAt.END);
            logoView.setImageDrawable(ContextCompat.getDrawable(mContext, icon));
            popView.measure(measureSpec, measureSpec);
            float anchor = 1.0f;
            float height = popView.getMeasuredHeight();
            if (height > 0 && markerBottom < height) {
                anchor = (float) (1 - markerBottom * 1.0 / height);
            }
            markerOptions.mbLatLng(target).anchor(new PointF(0.5f, anchor)).view(popView);
        }
        return mMapView.addMarker(markerOptions, mContext);
    }


    /**
     * The polyline is added inside the theme callback, and start and end are read when the
     * callback runs. One style path uses a colour, a border and an arrow bitmap, the other a green
     * texture; both are 18dp wide at zIndex 1.
     */
    private void lineShow(List<MBLatLng> points) {
        ThemeManager.getThemeConfig(mThemeName, "order_orderDetail_view_shortDistanceMapView",
                (ThemeStyle themeStyle) -> {
                    MBPolylineOptions options = MBPolylineOptions.build();
                    if (MapPluginLoadUtil.getInstance().isTencent()) {
                        List<Integer> colorList = new ArrayList<>();
                        List<Integer> borderColorList = new ArrayList<>();
                        colorList.add(Color.parseColor("#00C196"));
                        borderColorList.add(Color.parseColor("#009D79"));
                        Bitmap tencentBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.nav_route_arrow_select);
                        options.customColorList = colorList;
                        options.borderColorList = borderColorList;
                        options.tencentBitmap = tencentBitmap;
                    } else {
                        List<Bitmap> customTextureList = new ArrayList<>();
                        customTextureList.add(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_route_line_light_green));
                        options.setCustomTextureList(customTextureList);
                    }
                    options.isUseTexture = true;
                    options.setWidth(ScreenUtil.dp2px(mContext, 18));
                    options.setPoints(points);
                    options.start = start;
                    options.end = end;
                    options.zIndex = 1;
                    mMapView.addPolyline(options);
                });
    }

    /**
     * Does nothing while isFirst is set. Only the three marker references are removed, so markers
     * stored nowhere else, such as the cargo or unload-list ones, stay.
     */
    private void clearMarker() {
        if (!isFirst) {
            if (startMarker != null) {
                startMarker.remove();
            }
            if (endMarker != null) {
                endMarker.remove();
            }
            if (carMarker != null) {
                carMarker.remove();
            }
        }
    }

    /**
     * 计算角度
     */
    private double getAngle(double stratLat, double stratLon, double endLat, double endLon) {
        // Math.sin and Math.cos take radians, so the arguments go into the initial-bearing formula
        // as radians. The 180 added after conversion moves the result from above -180..180 to
        // above 0..360.
        double lonC = endLon - stratLon;
        double angle = 0;
        try {
            angle = Math.atan2(Math.sin(lonC) * Math.cos(endLat), Math.cos(stratLat) * Math.sin(endLat) - Math.sin(stratLat) * Math.cos(endLat) * Math.cos(lonC));
            angle = Math.toDegrees(angle) + 180;
            if (angle < 0) {
                angle += 360;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return angle;
    }

    /**
     * Negates the bearing to count it the other way round. Example: an atan2 result of 30° becomes
     * -30 and then 330 after adding 360.
     */
    private double getAngleNew(double stratLat, double stratLon, double endLat, double endLon) {
        double lonC = endLon - stratLon;
        double angle = 0;
        try {
            angle = Math.atan2(Math.sin(lonC) * Math.cos(endLat), Math.cos(stratLat) * Math.sin(endLat) - Math.sin(stratLat) * Math.cos(endLat) * Math.cos(lonC));
            angle = 0 - Math.toDegrees(angle);
            if (angle < 0) {
                angle += 360;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return angle;
    }

    /**
     * In route mode it frames start, end and carLocation; after addAllMarker it frames the load,
     * car and unload points. Null points are skipped by locMarkerView.
     */
    private void centerLocation(boolean animation) {
        if (start != null && end != null) {
            locMarkerView(start, end, carLocation, animation);
        } else {
            locMarkerView(loadLocation, carLocation, unloadLocation, animation);
        }
    }

    /**
     * Moves the camera only when animation is requested, on the first draw, or after a status
     * change, so periodic refreshes keep the user's view. The paddings are 100, 100, 200 and 360
     * dp in newLatLngBoundsRect's order.
     */
    private void locMarkerView(final MBLatLng latLngStart, final MBLatLng latLngEnd, final MBLatLng latLngThree, boolean animation) {
        if (animation || isFirst || !isSameStatus) {
            List<MBLatLng> mMapVertices = new ArrayList<>();
            if (latLngStart != null) {
                mMapVertices.add(latLngStart);
            }
            if (latLngEnd != null) {
                mMapVertices.add(latLngEnd);
            }
            if (latLngThree != null) {
                mMapVertices.add(latLngThree);
            }
            mMapView.newLatLngBoundsRect(ScreenUtil.dp2px(mContext, 100),
                    ScreenUtil.dp2px(mContext, 100),
                    ScreenUtil.dp2px(mContext, 200),
                    ScreenUtil.dp2px(mContext, 360),
                    mMapVertices);
        }
    }

    private void showInfoWindow(final IMapMarker marker, final SpannableStringBuilder text) {
        // The adapter is set on the whole map view and ignores its marker argument, so any marker
        // whose window opens shows this same text in a tip-styled bubble with the logo hidden.
        mMapView.setInfoWindowAdapter(new IMapView.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(IMapMarker marker) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.layout_flutter_ss_map_pop_view, mapContainer, false);
                TextView textView = view.findViewById(R.id.tv_map_pop);
                textView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.map_pop_tips));
                textView.setPadding(ScreenUtil.dp2px(mContext, 6), ScreenUtil.dp2px(mContext, 14), ScreenUtil.dp2px(mContext, 6), ScreenUtil.dp2px(mContext, 14));
                View logoView = view.findViewById(R.id.iv_map_logo);
                logoView.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);
                return view;
            }

            @Override
            public View getInfoContents(IMapMarker marker) {
                return null;
            }
        });
        // Any exception from showing the window is swallowed, so the route stays drawn without the
        // tip.
        try {
            marker.showInfoWindow();
        } catch (Exception ignored) {

        }
    }

    /**
     * Frames every route point plus the car, when known. There is no animation flag, so only the
     * first draw or a status change moves the camera.
     */
    private void locMarkerView(List<MBLatLng> mMapPolylines, MBLatLng carLocation) {
        if (isFirst || !isSameStatus) {
            List<MBLatLng> mMapVertices = new ArrayList<>();
            mMapVertices.addAll(mMapPolylines);
            if (carLocation != null) {
                mMapVertices.add(carLocation);
            }
            mMapView.newLatLngBoundsRect(ScreenUtil.dp2px(mContext, 100),
                    ScreenUtil.dp2px(mContext, 100),
                    ScreenUtil.dp2px(mContext, 200),
                    ScreenUtil.dp2px(mContext, 360),
                    mMapVertices);
        }
    }


    /**
     * 返回View
     *
     * @return view
     */
    @Override
    public View getView() {
        // The first call after initView hides the view and later calls show it.
        if (isInit){
            isInit = false;
            mView.setVisibility(View.GONE);
        }else{
            mView.setVisibility(View.VISIBLE);
        }
        return mView;
    }

    /**
     * 销毁
     */
    @Override
    public void dispose() {
        // Only the map view is destroyed here; cancelling mAction happens in onDestroy.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    public void loadMapView(Context context, Map arguments) {
        // On failure only a toast appears; initView never runs, so the map, the poll and the
        // markers stay absent.
        MapPluginLoadUtil.getInstance().loadPluginAsync(new IMapSwitchService.IMapPluginLoadCallback() {
            @Override
            public void onSuccess() {
                fillMapView(arguments);
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(context, "地图插件加载失败，请退出页面重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void fillMapView(Map arguments) {
        // Runs from the plugin-load success callback, so all map setup starts from here.
        initView(arguments);
        if (mView != null) {
            mView.setVisibility(View.VISIBLE);
        } else {
            mView.setVisibility(View.GONE);
        }
    }

    private void initMap(IMapView mapView) {
        // onCreate comes first so the map view is created before its settings change. Rotate and
        // tilt gestures, zoom controls and the location button are turned off, and the scale bar
        // is turned on.
        mapView.onCreate(null);
        mapView.setGestureScaleByMapCenter(true);
        mapView.setRotateGesturesEnabled(false);
        mapView.setTiltGesturesEnabled(false);
        mapView.setZoomControlsEnabled(false);
        mapView.setMyLocationButtonEnabled(false);
        mapView.setScaleControlsEnabled(true);
    }

    /**
     * Entry point for the "locationCenter" message; it always animates the camera fit.
     */
    public void localCenter(){
        centerLocation(true);
    }

    /**
     * 恢复
     */
    @Override
    public void onResume(PlatformViewManager.PlatformViewOwner owner) {
        // Polling resumes only when a map view exists, since isPagePause is cleared inside the
        // check.
        if (mMapView != null) {
            mMapView.onResume();
            isPagePause = false;
        }
    }

    /**
     * 暂停
     */
    @Override
    public void onPause(PlatformViewManager.PlatformViewOwner owner) {
        // Polls stop being sent, but the schedule keeps running until onDestroy cancels it.
        if (mMapView != null) {
            mMapView.onPause();
            isPagePause = true;
        }
    }

    /**
     * 停止
     */
    @Override
    public void onStop(PlatformViewManager.PlatformViewOwner owner) {
        // Sets the pause even without a map view, and only onResume clears it again.
        isPagePause = true;
    }

    /**
     * 创建
     */
    @Override
    public void onCreate(PlatformViewManager.PlatformViewOwner owner) {

    }

    /**
     * flutter 侧调用，按 "methodName" 的值分发
     */
    @Override
    public void onRefresh(PlatformViewManager.PlatformViewOwner owner, Map<?, ?> message) {
        // A missing or unknown methodName does nothing, since each comparison calls equals on the
        // literal.
        String methodName = (String) message.get("methodName");
        if("refresh".equals(methodName)){
            updateMap();
        }else if("destroy".equals(methodName)){
            onDestroy(owner);
        }else if("locationCenter".equals(methodName)){
            localCenter();
        }
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy(PlatformViewManager.PlatformViewOwner owner) {
        // After the cancel, mAction is no longer run on a schedule, though updateMap could still
        // run it if asked.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (mAction != null) {
            MBSchedulers.computation().cancel(mAction);
        }
    }

    private int getLoadMarker() {
        // A tricycleRider value of 1 picks the rider icon, any other value the standard one.
        return tricycleRider == 1 ? R.drawable.icon_sd_ss_rider_load : R.drawable.icon_sd_ss_load_mark;
    }

    private int getUnloadMarker() {
        // Same choice as getLoadMarker, for the unloading or destination icon.
        return tricycleRider == 1 ? R.drawable.icon_sd_ss_rider_unload : R.drawable.icon_sd_ss_unload_mark;
    }
}
