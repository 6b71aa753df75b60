/*
 * Embeds a native map in a Flutter page and draws either a live truck route or a set of location
 * markers for a short-distance order or cargo listing. Construction loads the map plugin, right
 * away or asynchronously, and then initView builds the map. On order-detail pages a scheduled
 * action polls the truck location, and each response goes through mbCalculateUpdate. That method
 * either places markers through addAllMarker or asks the route search for a path, which
 * dealRouteSearchResult then draws. Fields such as isFirst, isSameStatus, mOrderStatus, start and
 * end carry over between polls and decide whether the map is wiped and the camera re-fitted.
 * Lifecycle callbacks pause the polling and onDestroy cancels it, while onRefresh lets the Flutter
 * side trigger a poll, teardown or re-centering.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.shortdistance;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.solnorix.phantom.plugin.amap.service.bean.MBBizModel;
import com.solnorix.phantom.plugin.amap.service.bean.MBCalculateRouteResult;
import com.solnorix.phantom.plugin.amap.service.bean.MBDriveRouteResult;
import com.solnorix.phantom.plugin.amap.service.bean.MBDriveStep;
import com.solnorix.phantom.plugin.amap.service.bean.MBDriverPath;
import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;
import com.solnorix.phantom.plugin.amap.service.bean.MBMarkerOptions;
import com.solnorix.phantom.plugin.amap.service.bean.MBPolylineOptions;
import com.solnorix.phantom.plugin.amap.service.bean.MBTruckRouteResult;
import com.solnorix.phantom.plugin.amap.service.bean.MBVehicleInfo;
import com.solnorix.phantom.plugin.amap.service.interfaces.ICallback;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMBCalculate;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMBCalculateCallback;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapMarker;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapService;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapView;
import com.solnorix.phantom.plugin.amap.service.interfaces.ISmotthMoveMarker;
import com.solnorix.phantom.plugin.ymm.flutter.R;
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
import com.lorvonix.lib.plugin.service.IPluginController;
import com.lorvonix.lib.schedulers.impl.Action;
import com.lorvonix.lib.schedulers.impl.MBSchedulers;
import com.lorvonix.lib.thememodule.ThemeManager;

import io.manbang.frontend.thresh.definitions.PlatformViewManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class ShortDistanceMapView implements PlatformViewManager.ThreshPlatformView {

    public static final String TAG = "ShortDistanceMapView";
    /**
     * Last response that had loading, unload and truck info; route and marker code reads
     * coordinates, addresses and status text from it.
     */
    private MapResponse mMapInfo;
    private IMapView mMapView;
    private View mView;
    private IMapService mbMapViewService;
    private IMBCalculate mbCalculate;
    private Context mContext;
    /**
     * Markers placed by the last addAllMarker call; clearMarker removes them when a poll repeats
     * the status. Each may be null when addMBMarker got a null coordinate.
     */
    IMapMarker startMarker;
    IMapMarker endMarker;
    IMapMarker carMarker;
    /**
     * Route endpoints: the truck position and the loading or unloading point. addAllMarker sets
     * both to null, which is how centerLocation tells marker mode from route mode.
     */
    private MBLatLng start;
    private MBLatLng end;
    private MBLatLng loadLocation;
    private MBLatLng unloadLocation;
    private MBLatLng carLocation;
    /**
     * True until a route has been drawn or markers placed once; a route-calculation failure sets
     * it back to true so the next poll starts a fresh calculation.
     */
    private boolean isFirst = true;
    /**
     * Status of the previous poll, with 10 stored as 20; the initial -1 means no poll yet, so the
     * first response does not count as the same status.
     */
    private int mOrderStatus = -1;
    private boolean isSameStatus;
    /**
     * Gates the smooth truck animation between polls; initView sets it to false.
     */
    private boolean isOpenAnimation;
    private ISmotthMoveMarker iSmotthMoveMarker;
    private MBVehicleInfo mbVehicleInfo;
    /**
     * Set by initView; the first getView call after that hides the root view once.
     */
    boolean isInit;
    private FrameLayout mapContainer;
    /**
     * While true, polling ticks skip the network request; onPause and onStop set it, onResume
     * clears it.
     */
    private boolean isPagePause;
    private Action mAction;
    /**
     * Holds the polling action while its request is running, so updateMap can tell whether a poll
     * is in flight. A copy-on-write list is used because the scheduler thread adds to it and the
     * network callback removes from it.
     */
    private List<Action> mTask;
    private boolean isShipperClient;
    public static final String PAGE_SHARE_GOODS_DETAIL = "shareGoods-cargoDetail";
    private MBBizModel mbBizModel = new MBBizModel();
    public static final String PAGE_3PL_DETAIL = "3pl-orderDetail";
    /**
     * These three are read from the inner params on order pages and stay 0 when absent.
     * carrierLeaderFlag 1 makes this client follow the shipper rules, orderType 12 changes status
     * handling, and tricycleRider 1 switches icons and labels.
     */
    private int carrierLeaderFlag = 0;
    private int orderType = 0;
    private int tricycleRider = 0;
    public static final String HCB_AMAP_PLUGIN_PACKAGE = "com.solnorix.phantom.plugin.ymm.map";
    private boolean mShowLocationCenterIcon;
    private String mThemeName;


    /**
     * Inflates the root, finds the map container, then loads the plugin; when the plugin is
     * already loaded, initView runs inside this constructor.
     */
    public ShortDistanceMapView(Context context, Map params) {
        mContext = context;
        // mapContainer is still null at this point, so the layout is inflated without a parent.
        mView = LayoutInflater.from(context).inflate(R.layout.layout_short_distance_map_view, mapContainer, false);
        mapContainer = mView.findViewById(R.id.mapContainer);
        loadMapView(context,  params);
    }

    public void initView(Map params) {
        mbMapViewService = ApiManager.getImpl(IMapService.class);
        // Without the map service nothing is built and mMapView stays null; the lifecycle methods
        // check for that.
        if (mbMapViewService == null) {
            return;
        }
        String pageType = (String) params.get("pageName");
        mbBizModel = new MBBizModel();
        // Any page name other than the order-detail one, including the 3PL and share pages, gets
        // the cargo business model; with no page name the model's fields are left unset.
        if (!TextUtils.isEmpty(pageType) ) {
            if (pageType.equals("shortDistance-orderDetail")) {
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
        mapContainer.addView(mMapView.getMapView());
        // The smooth-move marker carries the car icon; dealRouteSearchResult creates a new one
        // after each map clear.
        iSmotthMoveMarker = mMapView.addSmotthMarker();
        iSmotthMoveMarker.setDescriptorByBitmap(
                BitmapFactory.decodeResource(mContext.getResources(),
                        R.drawable.map_icon_car));
        ImageView mLocation = mView.findViewById(R.id.iv_sd_location);
        mLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the order-detail page logs the tap; every page then re-fits the camera with
                // isClick true, which bypasses the status check in locMarkerView.
                if("shortDistance-orderDetail".equals(params.get("pageName"))){
                    Map innerParams = (Map) params.get("params");
                    String orderId = (String) innerParams.get("orderId");
                    YmmLogger.commonLog().page("order_short_distance")
                            .elementId("reputation_btn").tap().param("order_id", orderId).enqueue();
                }
                centerLocation(true);
            }
        });

        isInit = true;
        isSameStatus = false;
        isPagePause = false;
        // Resolved once here and reused by every poll and by addAllMarker.
        isShipperClient = isShipperClient();
        initMap(mMapView);
        isOpenAnimation = false;
        Map mRouteInfo = (Map) params.get("params");
        try {
            String pageName = (String) params.get("pageName");
             if (PAGE_SHARE_GOODS_DETAIL.equals(pageName)) {
                // The share-goods page gets background style 2, all other pages style 1.
                mMapView.setMapBackground(2, mContext);
            } else {
                mMapView.setMapBackground(1, mContext);
            }
            if(mRouteInfo != null){
                mThemeName = (String) mRouteInfo.get("themeName");
            }
            //订单详情、3pl订单详情
            if ("shortDistance-orderDetail".equals(pageName) || PAGE_3PL_DETAIL.equals(pageName)) {
                if (params.get("params") != null && params.get("params") instanceof Map) {
                    Map innerParams = (Map) params.get("params");
                    String orderId = (String) innerParams.get("orderId");
                    // Poll period in seconds, 10 when the inner params carry no interval value.
                    int refreshInterval = 10;
                    if (innerParams.get("refreshIntervel") != null) {
                        refreshInterval = (int) innerParams.get("refreshIntervel");
                    }
                    if (innerParams.get("orderType") != null) {
                        orderType = (int) innerParams.get("orderType");
                    }
                    // Any value here that is not an Integer throws into the catch below, which
                    // skips scheduling and the location-icon setup.
                    if (innerParams.get("tricycleRider") != null) {
                        tricycleRider = (int) innerParams.get("tricycleRider");
                    }
                    if (innerParams.get("carrierLeaderFlag") != null) {
                        carrierLeaderFlag = (int) innerParams.get("carrierLeaderFlag");
                    }
                    mTask = new CopyOnWriteArrayList<>();
                    // Each tick runs on the computation scheduler. When the page is not paused it
                    // records itself in mTask before the request, and uploadLocation's onComplete
                    // removes it, so the list is non-empty while a request is outstanding. A slow
                    // request can let a second tick add the same action again; each completion
                    // removes one entry.
                    mAction = new Action() {
                        @Override
                        public void action() {
                            if (!isPagePause) {
                                if (mTask != null) {
                                    mTask.add(this);
                                }
                                uploadLocation(mContext, orderId, this);
                            }
                        }
                    };
                    // The first tick runs at once (delay 0), then every refreshInterval seconds
                    // until onDestroy cancels it.
                    MBSchedulers.computation().scheduleAtFixedRate(mAction, 0, refreshInterval, TimeUnit.SECONDS);
                }
            } else if ("shortDistance-cargoDetail".equals(pageName) || PAGE_SHARE_GOODS_DETAIL.equals(pageName)) {
                if (params.get("params") != null && params.get("params") instanceof Map) {
                    Map innerParams = (Map) params.get("params");
                    // Cargo pages show a fixed position from lat and lng instead of polling. Both
                    // must be Double values; otherwise the catch skips the markers and the
                    // location-button setup.
                    double lat = (double) innerParams.get("lat");
                    double lng = (double) innerParams.get("lng");
                    carLocation = new MBLatLng(lat, lng);
                    addMBMarker(carLocation, R.mipmap.icon_map_position_load);
                    // Reads "unloadPoints" from the outer params, not from the inner map.
                    addUnloadMarks(params);
                }
            }
            //是否显示当前定位中心点
            mShowLocationCenterIcon = true;
            if(mRouteInfo != null){
                mShowLocationCenterIcon = (boolean) mRouteInfo.get("showLocationCenterIcon");
            }
            if (mShowLocationCenterIcon) {
                mLocation.setVisibility(View.VISIBLE);
            } else {
                mLocation.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            Ymmlog.e(TAG,e.getMessage());
        }
    }

    /**
     * 添加卸货地坐标点
     *
     * @param params
     */
    private void addUnloadMarks(Map params) {
        try {
            // A wrong type for the list or for any point's coordinates throws into the catch,
            // which only logs. Points built before the failure are not shown, because addMarkers
            // is called after the loop.
            ArrayList<Map> unloadPoints = (ArrayList<Map>) params.get("unloadPoints");
            if (unloadPoints != null && !unloadPoints.isEmpty()) {
                List<MBMarkerOptions> mMarkerList = new ArrayList<>();
                List<MBLatLng> mMBLatLngList = new ArrayList<>();
                for (int i = 0; i < unloadPoints.size(); i++) {
                    Map innerParams = unloadPoints.get(i);
                    if (innerParams != null) {
                        MBMarkerOptions options = MBMarkerOptions.build();
                        // Each point uses the keys "lat" and "lon", unlike the "lat"/"lng" pair of
                        // the car position.
                        MBLatLng mbLatLng = new MBLatLng((double) innerParams.get("lat"),
                                (double) innerParams.get("lon"));
                        mMBLatLngList.add(mbLatLng);
                        int iconId;
                        if(tricycleRider == 1){
                            iconId = R.mipmap.icon_map_rider_position_unload;
                        } else {
                            iconId = R.mipmap.icon_map_position_unload;
                        }
                        // Unload icons are centered on their coordinate, anchor (0.5, 0.5).
                        options.mbLatLng(mbLatLng)
                                .anchor(new PointF(0.5f, 0.5f))
                                .bitMap(BitmapFactory.decodeResource(mContext.getResources(), iconId, null));
                        mMarkerList.add(options);
                    }
                }
                mMapView.addMarkers(mMarkerList, mContext);
                // carLocation joins the bounds so the camera fits the car and every unload point.
                // The padding here is 460 dp on the fourth side, against 360 in locMarkerView.
                mMBLatLngList.add(carLocation);
                mMapView.newLatLngBoundsRect(ScreenUtil.dp2px(mContext, 100),
                        ScreenUtil.dp2px(mContext, 100),
                        ScreenUtil.dp2px(mContext, 100),
                        ScreenUtil.dp2px(mContext, 460),
                        mMBLatLngList);
            }
        } catch (Exception e) {
            Ymmlog.i(TAG,e.getMessage());
        }

    }

    /**
     * 地图刷新
     */
    public void updateMap() {
        // Triggers one immediate extra poll only when polling was set up and no request is in
        // flight. On cargo pages mAction is null, so nothing happens. Example: a refresh that
        // arrives while the 10-second tick's request is pending finds mTask non-empty and is
        // dropped.
        if (mTask == null) {
            mTask = new CopyOnWriteArrayList<>();
        }
        if (mTask.isEmpty() && mAction != null) {
            MBSchedulers.computation().schedule(mAction);
        }
    }

    /**
     * The context and action parameters shadow the fields of the same names; the action passed in
     * is the one removed from mTask when the call completes.
     */
    public void uploadLocation(final Context mContext, String orderId, final Action mAction) {
        if(mContext == null){
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        ServiceManager.getService(MapService.class).uploadLocation(params)
                .enqueue(mContext, new YmmBizCallback<MapResponse>(mContext) {
                    @Override
                    public void onComplete(Call<MapResponse> call) {
                        super.onComplete(call);
                        // Clears this poll's in-flight entry so updateMap can schedule again.
                        if (mAction != null && mTask != null && mTask.contains(mAction)) {
                            mTask.remove(mAction);
                        }
                    }

                    @Override
                    public void onBizSuccess(MapResponse response) {
                        Ymmlog.i(TAG, "onBizSuccess");
                        // Drops the response when the hosting activity is finishing, so no map
                        // work starts on a closing page.
                        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                            return;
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

    private boolean isShipperClient() {
        int appClientType = ApiManager.getImpl(AppInfoService.class).getAppClientType();
        // Client type 6 is treated as the shipper app; this decides which status rules
        // mbCalculateUpdate and addAllMarker apply.
        return appClientType == 6;
    }

    /**
     * Decides on each poll between marker mode and route mode. Shipper clients and carrier leaders
     * route at status 40, or at 20 unless orderType is 12. They show markers at 30, 35 and 50, and
     * at 20 when orderType is 12. Other clients route at 20 and 40 and show markers at 30, 35 and
     * 50. Any other status does nothing and, on the first pass, leaves isFirst true. Example: a
     * shipper with orderType 0 and status 10 has it mapped to 20; the marker test fails, so a
     * route from truck to loading point is calculated.
     */
    private void mbCalculateUpdate(MapResponse mapInfo) {
        // A response missing any of the three parts is ignored entirely. mMapInfo keeps its
        // previous value and isSameStatus is not touched.
        if (mapInfo.loadingInfo == null || mapInfo.unloadInfo == null || mapInfo.truckInfo == null) {
            return;
        }
        mMapInfo = mapInfo;
        // True when this poll reports the same status as the last one, with 10 counted as the 20
        // it is mapped to below. Later steps use this flag to decide whether to wipe the whole map
        // and re-fit the camera.
        isSameStatus = mOrderStatus == (mMapInfo.orderStatus == 10 ? 20 : mMapInfo.orderStatus);
        mOrderStatus = mMapInfo.orderStatus;
        //状态 10 按 20 处理
        if (mOrderStatus == 10) {
            mOrderStatus = 20;
        }
        // On the first pass, route mode starts a new calculation with startCalculate. isFirst
        // turns false only once a path is drawn, so polls that arrive before then come back to
        // this branch.
        if (isFirst) {
            if (isShipperClient || carrierLeaderFlag == 1) {
                if ((orderType == 12 || mOrderStatus != 20) && mOrderStatus != 40) {
                    if ((orderType == 12 && mOrderStatus == 20)
                            || mOrderStatus == 30 || mOrderStatus == 35 || mOrderStatus == 50) {
                        addAllMarker(mOrderStatus);
                        isFirst = false;
                    }
                } else {
                    initCalculate();
                    // The truck heads to the loading point at status 20 and to the unloading point
                    // otherwise, here only at 40.
                    start = new MBLatLng(mMapInfo.truckInfo.lat, mMapInfo.truckInfo.lon);
                    if (mOrderStatus == 20) {
                        end = new MBLatLng(mMapInfo.loadingInfo.lat, mMapInfo.loadingInfo.lon);
                    } else {
                        end = new MBLatLng(mMapInfo.unloadInfo.lat, mMapInfo.unloadInfo.lon);
                    }
                    mbCalculate.init(start, end, null, mbVehicleInfo);
                    mbCalculate.startCalculate(calculateCallback);
                }
            } else {
                // A status outside these cases leaves the map as it is and keeps isFirst true.
                switch (mOrderStatus) {
                    case 50:
                    case 30:
                    case 35:
                        addAllMarker(mOrderStatus);
                        isFirst = false;
                        break;
                    case 20:
                    case 40:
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
                }
            }
        } else {
            if (isShipperClient || carrierLeaderFlag == 1) {
                if ((orderType == 12 || mOrderStatus != 20) && mOrderStatus != 40) {
                    if ((orderType == 12 && mOrderStatus == 20)
                            || mOrderStatus == 30 || mOrderStatus == 35 || mOrderStatus == 50) {
                        addAllMarker(mOrderStatus);
                    }
                } else {
                    // With animation on and a truck that has moved since the last start, the car
                    // slides from the old start to the new position. The route is recalculated
                    // once the remaining distance drops below 1 and the slide is stopped.
                    // Otherwise the route is recalculated straight away.
                    if (isOpenAnimation && start != null && (start.latitude != mMapInfo.truckInfo.lat
                            || start.longitude != mMapInfo.truckInfo.lon)) {
                        final List<MBLatLng> latLngList = new ArrayList<>();
                        latLngList.add(start);
                        latLngList.add(new MBLatLng(mMapInfo.truckInfo.lat, mMapInfo.truckInfo.lon));
                        iSmotthMoveMarker.setPoints(latLngList);
                        iSmotthMoveMarker.setTotalDuration(8);
                        iSmotthMoveMarker.setMoveListener(new ISmotthMoveMarker.MoveListener() {
                            @Override
                            public void move(final double distance) {
                                if (distance < 1) {
                                    calculateRoute();
                                    iSmotthMoveMarker.stopMove();
                                }
                            }
                        });
                        iSmotthMoveMarker.startSmoothMove();
                    } else {
                        calculateRoute();
                    }
                }
            } else {
                // Later polls reuse the route search through calculateRoute, which calls
                // updateCalculate instead of startCalculate.
                switch (mOrderStatus) {
                    case 50:
                    case 30:
                    case 35:
                        addAllMarker(mOrderStatus);
                        break;
                    case 20:
                        calculateRoute();
                        break;
                    case 40:
                        calculateRoute();
                        break;
                }
            }
        }
    }

    /**
     * 轨迹进入
     */
    private void calculateRoute() {
        // Rebuilds the same endpoints as the first pass from the newest truck position, then asks
        // for an updated route; the result comes back through calculateCallback.
        initCalculate();
        start = new MBLatLng(mMapInfo.truckInfo.lat, mMapInfo.truckInfo.lon);
        if (mOrderStatus == 20) {
            end = new MBLatLng(mMapInfo.loadingInfo.lat, mMapInfo.loadingInfo.lon);
        } else {
            end = new MBLatLng(mMapInfo.unloadInfo.lat, mMapInfo.unloadInfo.lon);
        }
        ThreshLoggerUtil.d(TAG, "calculateRoute : start.latitude = " + start.latitude + " , start.longitude = " + start.longitude);
        mbCalculate.init(start, end, null, mbVehicleInfo);
        mbCalculate.updateCalculate(start, end, calculateCallback);

    }

    /**
     * isGuide is true for drive results, which use the path's own polyline. It is false for truck
     * results, which join the polylines of each non-null step. Only the first path is drawn.
     */
    public void dealRouteSearchResult(List<MBDriverPath> paths, boolean isGuide) {
        if (paths == null || paths.isEmpty()) {
            return;
        }
        MBDriverPath mPath = paths.get(0);
        if (mPath == null) {
            return;
        }
        List<MBLatLng> mLatLngs = new ArrayList<>();
        if (isGuide) {
            mLatLngs = mPath.getPolyline();
        } else {
            List<MBDriveStep> steps = mPath.getSteps();
            if (steps != null && !steps.isEmpty()) {
                for (MBDriveStep step : steps) {
                    if (step == null) {
                        continue;
                    }
                    mLatLngs.addAll(step.getPolyline());
                }
            }
        }
        // An empty route leaves the current drawing untouched, since the clear happens only after
        // this check.
        if (mLatLngs == null || mLatLngs.isEmpty()) {
            return;
        }

        if (mMapView != null) {
            // clear removes every overlay, including the smooth-move marker, so a new one is
            // created below.
            mMapView.clear();
        }
        if (mMapInfo == null) {
            return;
        }
        //耗时（单位秒）
        long duration = mPath.getTotalDuration();
        //路程,单位米
        int distanceToKm = DataFormatUtil.floatToInt(mPath.getDistance());
        iSmotthMoveMarker = mMapView.addSmotthMarker();
        iSmotthMoveMarker.setDescriptorByBitmap(
                BitmapFactory.decodeResource(mContext.getResources(),
                        R.drawable.map_icon_car));
        //移动的点
        iSmotthMoveMarker.setPoints(mLatLngs);
        //设置移动时间,多少秒
        iSmotthMoveMarker.setTotalDuration(8);
        // The car sits at the truck's reported position rather than at the first route point.
        iSmotthMoveMarker.setPosition(start);
        addStartMarker(mLatLngs, duration, distanceToKm, mMapInfo.orderStatus == 40);

        // The raw response status is tested here, so a status of 10 gets the loading-point marker
        // like 20.
        if (mMapInfo.orderStatus == 40) {
            addMBMarker(end, R.drawable.map_icon_unload_info, mMapInfo.unloadInfo.address);

        } else {
            addMBMarker(end, R.drawable.map_icon_load_info, mMapInfo.loadingInfo.address);
        }
        lineShow(mLatLngs);
        // Fits the route plus carLocation only on the first draw or after a status change;
        // carLocation may come from an earlier marker pass or be null.
        locMarkerView(mLatLngs, carLocation);
        // Marks success, so later polls go through calculateRoute.
        isFirst = false;
    }

    /**
     * 初始化算路
     */
    private void initCalculate() {
        // Creates the route search once and reuses it on every later call.
        if (mbCalculate == null) {
            if (mbMapViewService != null) {
                mbCalculate = mbMapViewService.getRouteSearch(mContext, mbBizModel);
            }
        }
        if (mbVehicleInfo == null) {
            mbVehicleInfo = new MBVehicleInfo();
        }
        // The vehicle type is the truck type as text, for example 3 becomes "3"; it falls back to
        // "1" when there is no truck info.
        if (mMapInfo != null && mMapInfo.truckInfo != null) {
            mbVehicleInfo.carType = mMapInfo.truckInfo.type + "";
        } else {
            mbVehicleInfo.carType = "1";

        }
    }

    /**
     * 路线规划点
     *
     * @param duration
     * @param distanceToKm
     * @return
     */
    private SpannableStringBuilder getDistanceTip(long duration, int distanceToKm, boolean isUnloading) {
        //里程数 米 转为 公里
        BigDecimal bdRKm = new BigDecimal(Double.toString(distanceToKm));
        // Example: 2350 m gives "2350.0", then 2.35, rounded half-up to one decimal as 2.4, so the
        // text is "2.4公里"; 949 m gives 0.9.
        BigDecimal bdRoundRKm = bdRKm.divide(new BigDecimal("1000"), 1, BigDecimal.ROUND_HALF_UP);
        String kmStr = bdRoundRKm.doubleValue() + "公里";
        // Integer division drops leftover seconds: 125 s gives 2 minutes and 59 s gives 0.
        long min = duration / 60;
        String minutesStr = min + "分钟";
        String kmKey = "装货地";
        // The label depends on two flags: the unloading flag picks the unload wording over the
        // load wording, and tricycleRider 1 swaps in the rider variant of either.
        if(tricycleRider == 1){
            kmKey = "出发地";
        }
        String distanceTip;
        if (isUnloading) {
            kmKey = "卸货地";
            if(tricycleRider == 1){
                kmKey = "目的地";
            }
        }
        distanceTip = "距" + kmKey + kmStr + "\n预计" + minutesStr + "后到达";

        ThreshLoggerUtil.d(TAG, distanceTip);
        // Each number is coloured by finding its first occurrence in the built tip, covering the
        // whole number-and-unit string.
        int indexKm = distanceTip.indexOf(kmStr);
        int lengthKm = kmStr.length();
        SpannableStringBuilder style = new SpannableStringBuilder(distanceTip);
        style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.text_fa871e)),
                indexKm, indexKm + lengthKm, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        int indexMin = distanceTip.indexOf(minutesStr);
        int lengthMin = minutesStr.length();
        style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.text_fa871e)),
                indexMin, indexMin + lengthMin, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return style;
    }

    /**
     * 进入point的marker
     *
     * @param duration
     * @param distanceToKm
     */
    private void addStartMarker(List<MBLatLng> mLatLinsts, long duration, int distanceToKm, boolean isUnloading) {
        // Without an underlying marker the car gets no rotation and no info window.
        if (iSmotthMoveMarker.getMarker() == null) {
            return;
        }
        // A positive reported truck heading takes precedence. Otherwise the car uses the bearing
        // of the first route segment, or of start to end when the route has fewer than two points.
        if (mMapInfo != null && mMapInfo.truckInfo != null && mMapInfo.truckInfo.angle > 0) {
            iSmotthMoveMarker.getMarker().setRotateAngle(mMapInfo.truckInfo.angle);
        } else {
            double mAngle;
            if (mLatLinsts == null || mLatLinsts.size() < 2) {
                mAngle = getAngle(start.latitude, start.longitude,
                        end.latitude, end.longitude);
            } else {
                mAngle = getAngle(mLatLinsts.get(0).latitude, mLatLinsts.get(0).longitude,
                        mLatLinsts.get(1).latitude, mLatLinsts.get(1).longitude);
            }
            if (mAngle > 0) {
                iSmotthMoveMarker.getMarker().setRotateAngle((float) mAngle);
            } else {
                iSmotthMoveMarker.getMarker().setRotateAngle(0f);
            }
        }
        SpannableStringBuilder style = getDistanceTip(duration, distanceToKm, isUnloading);
        // The info-window adapter is replaced on each draw, so the tip always shows the latest
        // distance and time.
        showInfoWindow(iSmotthMoveMarker.getMarker(), style);
    }

    /**
     * 第一次进入地图添加所有并且在所见范围内显示
     *
     * @param orderStatus
     */
    private void addAllMarker(int orderStatus) {
        //同一个地址状态移动时不重新清空
        // When the status is unchanged, only the three tracked markers are removed, so other
        // overlays survive. On a status change the whole map is cleared. clearMarker does nothing
        // while isFirst is still true.
        if (!isSameStatus) {
            if (mMapView != null) {
                mMapView.clear();
            }
        } else {
            clearMarker();
        }
        // Clearing start and end makes centerLocation fit the marker points instead of a route.
        start = null;
        end = null;
        //装货
        if (orderStatus == 20 || orderStatus == 30 || orderStatus == 35) {
            loadLocation = new MBLatLng(mMapInfo.loadingInfo.lat, mMapInfo.loadingInfo.lon);
            startMarker = addMBMarker(loadLocation, R.drawable.map_icon_location_relat, mMapInfo.loadingInfo.address);
        }
        //司机
        if (orderStatus == 20 || orderStatus == 30 || orderStatus == 35 || orderStatus == 50) {
            carLocation = new MBLatLng(mMapInfo.truckInfo.lat, mMapInfo.truckInfo.lon);
            carMarker = addMBMarker(carLocation, R.drawable.map_icon_car, mMapInfo.orderStatusStr);
        }
        // Shipper clients also see the unloading point at 35; status 50 shows it for every client.
        if (isShipperClient && orderStatus == 35) {
            unloadLocation = new MBLatLng(mMapInfo.unloadInfo.lat, mMapInfo.unloadInfo.lon);
            endMarker = addMBMarker(unloadLocation, R.drawable.map_icon_location_relat, mMapInfo.unloadInfo.address);
        }
        //卸货
        if (orderStatus == 50) {
            unloadLocation = new MBLatLng(mMapInfo.unloadInfo.lat, mMapInfo.unloadInfo.lon);
            endMarker = addMBMarker(unloadLocation, R.drawable.map_icon_location_relat, mMapInfo.unloadInfo.address);
        }
        // Camera fit: 20 and 30 frame loading point and car, 35 adds the unloading point for
        // shippers, 50 frames car and unloading point. Positions not refreshed on this call are
        // left out by passing null.
        if (orderStatus == 20 || orderStatus == 30) {
            locMarkerView(loadLocation, carLocation, null, false);
        } else if (orderStatus == 35) {
            if (isShipperClient) {
                locMarkerView(loadLocation, carLocation, unloadLocation, false);
            } else {
                locMarkerView(loadLocation, carLocation, null, false);
            }
        }
        if (orderStatus == 50) {
            locMarkerView(null, carLocation, unloadLocation, false);
        }
    }

    private IMapMarker addMBMarker(MBLatLng mbLatLng, int resId) {
        // An empty label makes the three-argument overload draw a plain icon.
        return addMBMarker(mbLatLng, resId, "");
    }

    private IMapMarker addMBMarker(MBLatLng mbLatLng, int resId, String txt) {
        // A null coordinate adds nothing and returns null, which callers store as the tracked
        // marker.
        if (mbLatLng == null) {
            return null;
        }
        MBMarkerOptions options = MBMarkerOptions.build();
        // With no text the icon bitmap is centered on the coordinate. With text, a bubble view is
        // anchored at its bottom center, so its tip sits on the point. The label is bold, at most
        // 6 ems wide and 2 lines with a trailing ellipsis, next to an image drawn from the same
        // resource.
        if (TextUtils.isEmpty(txt)) {
            options
                    .mbLatLng(mbLatLng)
                    .anchor(new PointF(0.5f, 0.5f))
                    .bitMap(BitmapFactory.decodeResource(mContext.getResources(), resId, null));
        } else {
            View popView = LayoutInflater.from(mContext).inflate(R.layout.layout_flutter_map_pop_view,
                    mapContainer, false);
            TextView tv = popView.findViewById(R.id.tv_map_pop);
            ImageView iv = popView.findViewById(R.id.iv_map_logo);
            tv.setText(txt);
            tv.setMaxEms(6);
            tv.setMaxLines(2);
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            iv.setImageDrawable(ContextCompat.getDrawable(mContext, resId));
            options.mbLatLng(mbLatLng).anchor(new PointF(0.5f, 1.0f)).view(popView);
        }
        return mMapView.addMarker(options, mContext);
    }

    private void lineShow(List<MBLatLng> points) {
        String customModelKey = "order_orderDetail_view_shortDistanceMapView";
        // The theme config for mThemeName and this model key supplies "lineColor" when present;
        // otherwise the line is #4CC084, 10 dp wide. The lambda reads start and end when it runs,
        // not when lineShow is called.
        ThemeManager.getThemeConfig(mThemeName, customModelKey,
                style -> {
                    MBPolylineOptions polylineOptions = MBPolylineOptions.build();
                    if (style.custom != null && style.custom.has("lineColor")) {
                        polylineOptions.setColor(Color.parseColor(style.custom.optString("lineColor")));
                    } else {
                        polylineOptions.setColor(Color.parseColor("#4CC084"));
                    }
                    polylineOptions.setWidth(ScreenUtil.dp2px(mContext, 10));
                    polylineOptions.setPoints(points);
                    polylineOptions.start = start;
                    polylineOptions.end = end;
                    // zIndex 1 places the route line relative to the other overlays.
                    polylineOptions.zIndex = 1;
                    mMapView.addPolyline(polylineOptions);
                });

    }

    private void clearMarker() {
        // Removes only the three tracked markers, and only once isFirst is false.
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
     *
     * @param latitude1
     * @param longitude1
     * @param latitude2
     * @param longitude2
     * @return
     */
    private double getAngle(double latitude1, double longitude1, double latitude2, double longitude2) {
        // Computes the initial great-circle bearing with atan2, in degrees, then adds 180, so the
        // result lies from 0 to 360. Trace: heading due north gives x 0 and y positive, so atan2
        // is 0 and the result is 180; heading due east on the equator gives 90 and so 270.
        double result = 0.0;
        try {
            double diffLon = Math.toRadians(longitude2 - longitude1);
            latitude1 = Math.toRadians(latitude1);
            latitude2 = Math.toRadians(latitude2);
            double x = Math.sin(diffLon) * Math.cos(latitude2);
            double y = Math.cos(latitude1) * Math.sin(latitude2) - Math.sin(latitude1) * Math.cos(latitude2) * Math.cos(diffLon);
            double bearing = Math.atan2(x, y);
            bearing = Math.toDegrees(bearing);
            bearing = (bearing + 180.0);
            if (bearing < 0) {
                bearing += 360.0;
            }
            result = bearing;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 规划线路回调。
     */
    public IMBCalculateCallback calculateCallback = new IMBCalculateCallback() {
        /**
         * 路线计算成功回调
         *
         * @param mResult 规划结果, 可能为null,使用时注意判空。
         */
        @Override
        public void onCalculateSuccess(MBCalculateRouteResult mResult) {

        }

        @Override
        public void onCalculateFailure(String code, String msg) {
            ThreshLoggerUtil.d(TAG, code + msg);
            // Resetting isFirst sends the next poll down the first-pass branch, which calls
            // startCalculate again.
            isFirst = true;
        }

        @Override
        public void call(String fid, String param) {
        }

        /**
         * @param callback 返回的call back
         */
        @Override
        public void call(String fid, String param, ICallback callback) {

        }

        @Override
        public void onCalculateSuccess(List<MBLatLng> points, int carValue, int totalRoute) {

        }

        /**
         * 驾车路线规划成功回调
         *
         * @param driveRouteResult 规划结果, 可能为null,使用时注意判空。
         */
        @Override
        public void onDriveRouteSearched(MBDriveRouteResult driveRouteResult, int errorCode) {
            // A null result leaves the map unchanged; errorCode is not checked.
            if (driveRouteResult == null) {
                return;
            }
            List<MBDriverPath> mPaths = driveRouteResult.getPaths();
            dealRouteSearchResult(mPaths, true);
        }

        /**
         * 货车规划回调
         */
        @Override
        public void onTruckRouteSearched(MBTruckRouteResult truckRouteResult, int errorCode) {
            if (truckRouteResult == null) {
                return;
            }
            List<MBDriverPath> mPaths = truckRouteResult.getPaths();
            dealRouteSearchResult(mPaths, false);
        }

        @Override
        public void onInitNaviFailure() {

        }

        @Override
        public void onReCalculateRouteForTrafficJam() {

        }

        @Override
        public void onCalculateRouteFailure(MBCalculateRouteResult mbCalculateRouteResult) {

        }

        @Override
        public void onCalculateRouteSuccess(MBCalculateRouteResult mbCalculateRouteResult) {

        }


    };


    /**
     * Route mode, with start and end both set, fits truck, target and carLocation. Marker mode
     * fits the stored loading, car and unloading points. Both use the positions from the last
     * pass, so a tap frames what was last drawn.
     */
    private void centerLocation(boolean isClick){
        if (start != null && end != null) {
            locMarkerView(start, end, carLocation, isClick);
        } else {
            locMarkerView(loadLocation, carLocation, unloadLocation, isClick);
        }
    }

    /**
     * 定位poi显示到地图的中心
     *
     * @param locMarker   第一个点
     * @param moveMarker  第二个点
     * @param locMarker_2 第三个点
     * @param isClick     是否为点击触发，点击时总是重新定位
     */
    private void locMarkerView(MBLatLng locMarker, MBLatLng moveMarker, MBLatLng locMarker_2, boolean isClick) {
        // Polls that repeat the status leave the camera alone, so the user's panning is kept; taps
        // always re-fit.
        if (isClick || isFirst || !isSameStatus) {
            List<MBLatLng> listLatLng = new ArrayList<>();
            if (locMarker != null) {
                listLatLng.add(locMarker);
            }
            if (moveMarker != null) {
                listLatLng.add(moveMarker);
            }
            if (locMarker_2 != null) {
                listLatLng.add(locMarker_2);
            }
            // The four padding values, 100, 100, 200 and 360 dp, are converted to pixels; null
            // points were already left out of the list.
            mMapView.newLatLngBoundsRect(ScreenUtil.dp2px(mContext, 100),
                    ScreenUtil.dp2px(mContext, 100),
                    ScreenUtil.dp2px(mContext, 200),
                    ScreenUtil.dp2px(mContext, 360),
                    listLatLng);
        }
    }

    /**
     * 显示 infoWindow
     *
     * @param imapMarker 展示的 marker
     */
    private void showInfoWindow(IMapMarker imapMarker, SpannableStringBuilder style) {
        // The adapter is set on the whole map, replacing any earlier one, and builds a fresh
        // bubble each time the window is requested. The logo is hidden and the tip text shows with
        // its own background and padding.
        mMapView.setInfoWindowAdapter(new IMapView.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(IMapMarker marker) {
                View popView = LayoutInflater.from(mContext).inflate(R.layout.layout_flutter_map_pop_view,
                        mapContainer, false);
                TextView tv = popView.findViewById(R.id.tv_map_pop);
                tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.map_pop_tips));
                tv.setPadding(ScreenUtil.dp2px(mContext, 6),
                        ScreenUtil.dp2px(mContext, 14),
                        ScreenUtil.dp2px(mContext, 6),
                        ScreenUtil.dp2px(mContext, 14)
                );
                ImageView iv = popView.findViewById(R.id.iv_map_logo);
                iv.setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
                tv.setText(style);
                return popView;
            }

            @Override
            public View getInfoContents(IMapMarker marker) {
                return null;
            }
        });
        // Errors from showing the window are swallowed, and the marker then shows no tip.
        try {
            imapMarker.showInfoWindow();
        } catch (Exception ignored) {
        }

    }

    /**
     * 定位poi显示到地图的中心
     *
     * @param mLatLngs   路线集合
     * @param moveMarker 当前点
     */
    private void locMarkerView(List<MBLatLng> mLatLngs, MBLatLng moveMarker) {
        // Same gating as the four-point overload but without a click override; mLatLngs must be
        // non-null, which dealRouteSearchResult ensures before calling.
        if (isFirst || !isSameStatus) {
            List<MBLatLng> listLatLng = new ArrayList<>();
            listLatLng.addAll(mLatLngs);
            if (moveMarker != null) {
                listLatLng.add(moveMarker);
            }
            mMapView.newLatLngBoundsRect(ScreenUtil.dp2px(mContext, 100),
                    ScreenUtil.dp2px(mContext, 100),
                    ScreenUtil.dp2px(mContext, 200),
                    ScreenUtil.dp2px(mContext, 360),
                    listLatLng);
        }
    }

    @Override
    public View getView() {
        // The first call after initView hides the root and later calls show it. When the plugin
        // loads asynchronously, initView may run after the first call, and then the next call is
        // the one that hides it.
        if (isInit) {
            isInit = false;
            mView.setVisibility(View.GONE);
        }else {
            mView.setVisibility(View.VISIBLE);
        }
        return mView;
    }

    @Override
    public void dispose() {
        // Only the map view is destroyed here; cancelling the polling is done in onDestroy.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    public void loadMapView(Context context,  Map params) {
        //加载地图插件
        if (ApiManager.getImpl(IPluginController.class).hasLoadedPlugin(HCB_AMAP_PLUGIN_PACKAGE)) {
            fillMapView(params);
        } else {
            ApiManager.getImpl(IPluginController.class).
                    loadPluginAsync(HCB_AMAP_PLUGIN_PACKAGE,
                            new IPluginController.OnPluginLoadListener() {
                                @Override
                                public void onLoadFinish(String packageName) {
                                    fillMapView(params);
                                }

                                @Override
                                public void onLoadFail(String packageName, String msg) {
                                    Toast.makeText(context, "地图插件加载失败，请退出页面重试", Toast.LENGTH_SHORT).show();
                                }
                            });
        }
    }

    private void fillMapView( Map params) {
        initView(params);
        // Shows the root once initView has run.
        if (mView != null) {
            mView.setVisibility(View.VISIBLE);
        } else {
            mView.setVisibility(View.GONE);
        }
    }

    private void initMap(IMapView mapView) {
        // onCreate runs first, with no saved state, before the gesture and control settings are
        // applied.
        mapView.onCreate(null);
        //设置地图手势缩放基于地图中心，默认是基于当前手势中心。
        mapView.setGestureScaleByMapCenter(true);
        //是否可旋转
        mapView.setRotateGesturesEnabled(false);
        //是否可扭曲。
        mapView.setTiltGesturesEnabled(false);
        //设置地图默认的缩放控件不可见。
        mapView.setZoomControlsEnabled(false);
        //设置定位按钮不显示
        mapView.setMyLocationButtonEnabled(false);
        //设置地图默认的比例尺是否显示
        mapView.setScaleControlsEnabled(true);

    }

    public void localCenter(){
        centerLocation(true);
    }

    @Override
    public void onResume(PlatformViewManager.PlatformViewOwner owner) {
        // isPagePause is cleared only when a map exists, so polling stays suppressed if the map
        // was never built.
        if (mMapView != null) {
            mMapView.onResume();
            isPagePause = false;
        }
    }

    @Override
    public void onCreate(PlatformViewManager.PlatformViewOwner owner) {

    }

    @Override
    public void onPause(PlatformViewManager.PlatformViewOwner owner) {
        if (mMapView != null) {
            mMapView.onPause();
            isPagePause = true;
        }
    }

    @Override
    public void onStop(PlatformViewManager.PlatformViewOwner owner) {
        // Sets the pause flag even when no map exists.
        isPagePause = true;
    }

    @Override
    public void onDestroy(PlatformViewManager.PlatformViewOwner owner) {
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        // Cancels the polling action so no further requests start after teardown.
        if (mAction != null) {
            MBSchedulers.computation().cancel(mAction);
        }

    }

    @Override
    public void onRefresh(PlatformViewManager.PlatformViewOwner owner, Map<?, ?> params) {
        // Dispatches on "methodName": "refresh" asks for an extra poll, "destroy" runs the full
        // teardown including stopping the polling, and "locationCenter" re-fits the camera. Any
        // other value is ignored.
        String method = (String) params.get("methodName");
        if ("refresh".equals(method)) {
            updateMap();
        } else if ("destroy".equals(method)) {
            onDestroy(owner);
        } else if("locationCenter".equals(method)){
            localCenter();
        }
    }
}
