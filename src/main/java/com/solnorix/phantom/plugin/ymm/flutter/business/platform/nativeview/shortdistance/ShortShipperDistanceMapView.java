/*
 * Shows a map inside a platform view for two short-distance pages, choosing its behaviour from the
 * "pageName" parameter. The constructor inflates the layout and then makes sure the map plugin is
 * loaded. Loading runs fillMapView, then initView (map service, map settings, location button) and
 * initData. On the order page, initData polls the server at a fixed interval. Each response goes
 * through mbCalculateUpdate, which starts one or two route searches by order status; each search
 * result comes back through ThreshIMBCalculate into dealRouteSearchResult, which draws markers,
 * the truck bubble, the polyline and the camera. On the cargo page it instead draws the car
 * position, unload markers and a once-a-second countdown bubble. Drawing state is shared across
 * polls through mMapInfo, carLocation, isFirst, isSameStatus and calculateCount.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.shortdistance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.solnorix.phantom.plugin.amap.service.bean.MBBizModel;
import com.solnorix.phantom.plugin.amap.service.bean.MBCalculateRouteResult;
import com.solnorix.phantom.plugin.amap.service.bean.MBCameraUpdate;
import com.solnorix.phantom.plugin.amap.service.bean.MBDriveRouteResult;
import com.solnorix.phantom.plugin.amap.service.bean.MBDriveStep;
import com.solnorix.phantom.plugin.amap.service.bean.MBDriverPath;
import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;
import com.solnorix.phantom.plugin.amap.service.bean.MBLocationStyle;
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
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.shortdistance.bean.SlowCompensateViewBean;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.utils.wave.WaveColor;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.utils.wave.WaveUtils;
import com.solnorix.phantom.plugin.ymm.flutter.utils.DataFormatUtil;
import com.solnorix.phantom.plugin.ymm.flutter.utils.ScreenUtil;
import com.lorvonix.biz.scheme.UriFactory;
import com.lorvonix.lib.commonbusiness.merge.ui.remoteui.render.RichTextUtil;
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
import com.lorvonix.lib.scheme.Router;
import com.lorvonix.lib.util.AdjustTime;

import io.manbang.frontend.thresh.definitions.PlatformViewManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class ShortShipperDistanceMapView implements PlatformViewManager.ThreshPlatformView {
    /**
     * Package name of the map plugin; loadMapView builds the map at once if the plugin controller
     * reports it loaded, otherwise only after an async load finishes.
     */
    public static final String HCB_AMAP_PLUGIN_PACKAGE = "com.solnorix.phantom.plugin.ymm.map";

    public static final String TAG = "ShortShipperDistanceMapView";

    private View mView;
    private ImageView mIVSdLocation;
    private Context mContext;
    private IMapView mMapView;
    private IMapService mbMapViewService;
    /**
     * Truck marker that can move smoothly along a path; addCurrentPosition replaces it with a
     * fresh one on every redraw, so this always points at the latest one.
     */
    private ISmotthMoveMarker iSmotthMoveMarker;
    /**
     * Set by initData; the next getView call returns the view hidden and clears the flag, and
     * later getView calls show it.
     */
    boolean isInit;
    /**
     * True when the latest poll carries the same order status as the one before; locMarkerView
     * refits the camera only when this is false or isFirst is true.
     */
    private boolean isSameStatus;
    /**
     * Countdown or compensation bubble on the cargo page; kept so a countdown tick or a bubble
     * refresh can remove the old bubble before adding the new one.
     */
    private IMapMarker slowMarker;
    /**
     * Plain load marker added when no compensation data exists; onRefresh removes it before it
     * draws the refreshed bubble.
     */
    private IMapMarker loadMarker;

    // 路线规划
    private IMBCalculate mCalculate;
    private IMBCalculate mSubsidiaryCalculate;//辅助线路

    private MBVehicleInfo mbVehicleInfo;
    private MapResponse mMapInfo;// 全量数据
    private MBLatLng carLocation;
    private MBLatLng loadLocation;
    private MBLatLng unloadLocation;
    /**
     * Duration of the last main route, read from the path's total duration; showInfoWindow divides
     * it by 60 to show whole minutes.
     */
    private long mTime;
    /**
     * Length of the last main route as an int; getDistanceTip divides it by 1000 and rounds to one
     * decimal for the bubble text.
     */
    private int mDistance;
    /**
     * Countdown minutes and (next field) seconds, set from the compensation deadline and
     * decremented by computeTime on each one-second tick.
     */
    private long mMin;
    private long mSecond;
    /**
     * Set in onPause and onStop, cleared in onResume; while it is true, each polling tick returns
     * at once without a request, but the schedule itself keeps running.
     */
    private boolean isPagePause;
    /**
     * Holds the polling task on the order page or the countdown task on the cargo page; onDestroy
     * cancels whichever one is held.
     */
    private Action mAction;
    /**
     * Polling tasks whose request is still running; each tick adds itself before its request, and
     * onComplete removes it again.
     */
    private List<Action> mTask;
    private int calculateCount;// 过滤线路数量,只展示新的

    /**
     * Starts at -1, so the first server response always counts as a status change.
     */
    private int mOrderStatus = -1;
    private int tricycleRider = 0; // 三轮车骑手标记 1：三轮骑手 0：其他
    // 地图容器
    private FrameLayout mapContainer;
    private RelativeLayout mRlMapLoading;
    /**
     * True until one route result has been drawn; it decides between startCalculate and
     * updateCalculate, and forces a camera fit. A route failure sets it back to true.
     */
    private boolean isFirst = true;

    private MBBizModel mbBizModel = new MBBizModel();

    /**
     * Text sent by a refreshCargoDetailBubble call; when set, it replaces the compensation text in
     * bubbles drawn without a countdown.
     */
    private String nonSlowBubbleText = null;

    /**
     * Posts map work to the main thread, because the countdown ticks run on the computation
     * scheduler.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * The plugin check in loadMapView runs at the end of the constructor. When the plugin is
     * already loaded, the whole map setup and initData run before the constructor returns.
     */
    public ShortShipperDistanceMapView(Context context, Map params) {
        mContext = context;
        mView = LayoutInflater.from(context).inflate(R.layout.layout_shipper_short_distance_map_view, mapContainer, false);
        mapContainer = mView.findViewById(R.id.mapContainer);
        mRlMapLoading = mView.findViewById(R.id.rl_map_loading);
        loadMapView(context, params);
    }


    /**
     * Without an IMapService implementation it returns before anything is built, so the view keeps
     * only the inflated layout and its loading overlay.
     */
    public void initView(final Map params) {
        mbMapViewService = ApiManager.getImpl(IMapService.class);
        if (mbMapViewService == null) {
            return;
        }
        final String pageName = (String) params.get("pageName");
        mbBizModel = new MBBizModel();
        // "shortDistance-orderDetail" selects the order model and any other non-empty name selects
        // the cargo model; an empty name leaves the new model's fields unset.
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
        // The map view is created against the business model just built and attached to the
        // container before any other map call is made.
        mMapView = mbMapViewService.getMapView(mContext, mbBizModel);
        mapContainer.addView(mMapView.getMapView());
        mMapView.setMapBackground(2, mContext);

        // Truck marker with the van icon; addCurrentPosition later replaces it each time a poll
        // result is drawn.
        iSmotthMoveMarker = mMapView.addSmotthMarker();
        iSmotthMoveMarker.setDescriptorByBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_map_van));

        mIVSdLocation = mView.findViewById(R.id.iv_sd_location);
        // The location button logs a tap on the order page only, then zooms to level 18 on
        // carLocation. It sets the screen center point to half the screen width and 280 dp from
        // the top, as the other camera moves do.
        mIVSdLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("shortDistance-orderDetail".equals(params.get("pageName"))) {
                    // On the order page, "params" must be a map, because it is cast here without a
                    // check.
                    String orderId = (String) ((Map) params.get("params")).get("orderId");
                    YmmLogger.commonLog()
                            .page("order_short_distance")
                            .elementId("reputation_btn")
                            .tap()
                            .param("order_id", orderId)
                            .enqueue();
                }
                MBCameraUpdate cameraUpdate = MBCameraUpdate.build().setTarget(carLocation);
                mMapView.setZoom(18f);
                mMapView.moveCamera(cameraUpdate);
                mMapView.setPointToCenter(ScreenUtil.getScreenWidth(mContext) / 2, ScreenUtil.dp2px(mContext, 280f));
            }
        });
        initMap(mMapView);

        // The wave goes on only after the map reports it has loaded, and only on the cargo page,
        // where carLocation has already been set by initData.
        mMapView.setOnMapLoadedListener(() -> {
            if ("shortDistance-cargoDetail".equals(pageName)) {
                addWave(params);
            }

        });

        initData(params);
    }


    private void initData(final Map params) {
        isInit = true;
        isSameStatus = false;
        isPagePause = false;
        // The location button starts hidden each time initData runs.
        mIVSdLocation.setVisibility(View.GONE);
        try {
            String pageName = (String) params.get("pageName");
            if ("shortDistance-orderDetail".equals(pageName)) {
                if (params.get("params") != null && params.get("params") instanceof Map) {
                    Map paramsMap = (Map) params.get("params");
                    final String orderId = (String) paramsMap.get("orderId");
                    // tricycleRider, when present, must be an int, because it is unboxed directly.
                    // Otherwise the catch below runs before polling is scheduled, so no polling
                    // starts and only the loading view is hidden.
                    if (paramsMap.get("tricycleRider") != null) {
                        tricycleRider = (int) paramsMap.get("tricycleRider");
                    }

                    // Poll interval in seconds, 10 when absent; like tricycleRider it must be an
                    // int when present.
                    int refreshIntervel = paramsMap.get("refreshIntervel") != null ? (int) paramsMap.get("refreshIntervel") : 10;
                    mTask = new CopyOnWriteArrayList<>();
                    // The same Action object runs every tick; it captures orderId, so every
                    // request is for the order given at setup.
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

                    // Zero initial delay, so the first position request goes out at once and the
                    // loading overlay clears when it completes.
                    MBSchedulers.computation().scheduleAtFixedRate(mAction, 0L, refreshIntervel, TimeUnit.SECONDS);
                }
                mMapView.setPointToCenter(ScreenUtil.getScreenWidth(mContext) / 2, ScreenUtil.dp2px(mContext, 280f));
            } else if ("shortDistance-cargoDetail".equals(pageName)) {


                if (params.get("params") != null && params.get("params") instanceof Map) {
                    // On the cargo page lat and lng must be present as doubles; a missing value or
                    // a different type throws, and the catch only hides the loading view.
                    double lat = (double) ((Map) params.get("params")).get("lat");
                    double lng = (double) ((Map) params.get("params")).get("lng");
                    if (((Map) params.get("params")).get("tricycleRider") != null) {
                        tricycleRider = (int) ((Map) params.get("params")).get("tricycleRider");
                    }
                    carLocation = new MBLatLng(lat, lng);
                    // The camera goes to the fixed car position at zoom 17 with the same 280 dp
                    // screen center as the other moves.
                    if (carLocation != null) {
                        MBCameraUpdate cameraUpdate = MBCameraUpdate.build().setTarget(carLocation);
                        mMapView.setZoom(17f);
                        mMapView.moveCamera(cameraUpdate);
                        mMapView.setPointToCenter(ScreenUtil.getScreenWidth(mContext) / 2, ScreenUtil.dp2px(mContext, 280f));
                    }
                }
                // Compensation bubble first, then unload markers, then the loading overlay is
                // hidden; the page never polls, so everything shown here comes from params.
                addSlowCompensateView(params);
                addUnloadMarks(params);
                mRlMapLoading.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            mRlMapLoading.setVisibility(View.GONE);
            Ymmlog.e(TAG, e.getMessage());
        }
    }

    /**
     * Each entry of "unloadPoints" must be a map with double "lat" and "lon"; null entries are
     * skipped, but any bad entry throws and no marker from the list is added. Only an info-level
     * log records it.
     */
    private void addUnloadMarks(Map params) {
        try {
            ArrayList unloadPoints = (ArrayList) params.get("unloadPoints");
            if (unloadPoints == null) {
                return;
            }
            if (unloadPoints.isEmpty()) {
                return;
            }
            List<MBMarkerOptions> markerOptionList = new ArrayList<>();
            for (int i = 0; i < unloadPoints.size(); i++) {
                Map unloadPoint = (Map) unloadPoints.get(i);
                if (unloadPoint != null) {
                    MBMarkerOptions markerOptions = MBMarkerOptions.build();
                    MBLatLng unloadLatLng = new MBLatLng((double) unloadPoint.get("lat"), (double) unloadPoint.get("lon"));
                    int icon = R.mipmap.icon_map_position_unload;
                    if (tricycleRider == 1) { // 骑手订单
                        icon = R.mipmap.icon_map_rider_position_unload;
                    }
                    markerOptions.mbLatLng(unloadLatLng).anchor(new PointF(0.5f, 0.5f))
                            .bitMap(BitmapFactory.decodeResource(mContext.getResources(), icon, null));
                    markerOptionList.add(markerOptions);
                }
            }
            // All markers are added in one call after the list is built, so the map never shows a
            // partly added set.
            mMapView.addMarkers(markerOptionList, mContext);
        } catch (Exception e) {
            Ymmlog.i(TAG, e.getMessage());
        }
    }


    private void addWave(Map params) {
        // params must hold a boolean "showWave"; the value is unboxed directly.
        boolean showWave = (boolean) params.get("showWave");
        if (showWave) {
            WaveUtils waveUtils = new WaveUtils(mContext);
            waveUtils.setFillColor(new WaveColor(1, 84, 254));
            waveUtils.addWaveAnimation(carLocation, mMapView);
        }
    }

    /**
     * 发货超时补偿
     */
    private void addSlowCompensateView(Map params) {
        try {
            Gson gson = new Gson();
            Map map = (Map) params.get("slowCompensateViewModel");
            // The map goes through a Gson round trip to fill the bean. If
            // "slowCompensateViewModel" is absent, toJson gives the JSON literal null and fromJson
            // returns null, so addCargoMBMarker draws a plain load marker.
            SlowCompensateViewBean slowCompensateViewBean = gson.fromJson(gson.toJson(map), SlowCompensateViewBean.class);
            addCargoMBMarker(carLocation, slowCompensateViewBean, params);
        } catch (Exception e) {
            // Any exception in parsing or drawing falls back to a plain load marker at the car
            // position; unlike the null-bean path, this marker is not kept in loadMarker.
            int icon = R.mipmap.icon_map_position_load;
            if (tricycleRider == 1) { // 骑手订单
                icon = R.mipmap.icon_map_rider_position_load;
            }
            addMBMarker(carLocation, icon, "");
        }
    }

    /**
     * 定时获取当前位置信息
     */
    public void uploadLocation(Context context, final String orderId, final Action action) {
        // The check is on the field mContext, but the request and its callback use the context
        // argument.
        if (mContext == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        Call<MapResponse> call = ServiceManager.getService(MapService.class).uploadLocation(params);

        call.enqueue(context, new YmmBizCallback<MapResponse>(context) {
            @Override
            public void onComplete(Call call) {
                // The loading overlay is hidden on every completed request, whether it succeeded
                // or failed.
                mRlMapLoading.setVisibility(View.GONE);
                super.onComplete(call);
                // Removes this tick from the pending list once its request is over.
                if (action != null && mTask != null && mTask.contains(action)) {
                    mTask.remove(action);
                }
            }

            @Override
            public void onBizSuccess(MapResponse mMapInfo) {
                Ymmlog.i(TAG, "onBizSuccess");
                // Responses that arrive while the hosting Activity is finishing are ignored, so
                // nothing is drawn on a map that is going away.
                if (context != null && context instanceof Activity) {
                    if (((Activity) context).isFinishing()) {
                        return;
                    }
                }
                if (mMapInfo != null) {
                    // The parameter shadows the mMapInfo field; mbCalculateUpdate stores it in the
                    // field after checking that the three info blocks are present.
                    mbCalculateUpdate(mMapInfo);
                }
            }

            @Override
            public void onError(Call<MapResponse> call, ErrorInfo errorInfo) {
                Ymmlog.i(TAG, "onError");
            }

        });
    }

    /**
     * 地图规划线路绘制
     */
    private void mbCalculateUpdate(MapResponse mMapInfo) {

        if (mMapView != null) {
            // The map is cleared on every poll before the new overlays are drawn, and the route
            // results of this poll are counted from zero. If any of the three info blocks is
            // missing, the map is left empty until the next poll.
            mMapView.clear();
        }
        calculateCount = 0;
        if (mMapInfo.loadingInfo == null || mMapInfo.unloadInfo == null || mMapInfo.truckInfo == null) {
            return;
        }
        // The truck position of each poll becomes the shared carLocation used by markers, camera
        // moves and localCenter.
        carLocation = new MBLatLng(mMapInfo.truckInfo.lat, mMapInfo.truckInfo.lon);
        // The load and unload points are reset, and only the status branch sets them again;
        // localCenter then fits just the points that apply to the current status.
        loadLocation = null;
        unloadLocation = null;

        this.mMapInfo = mMapInfo;
        // Compared before mOrderStatus is overwritten; with the starting value of -1, the first
        // response never counts as the same status.
        isSameStatus = (mOrderStatus == mMapInfo.orderStatus);
        mOrderStatus = mMapInfo.orderStatus;
        switch (mOrderStatus) {
            // 20 plans a route from the truck to the load point, 30 and 35 draw markers only, 40
            // draws two lines, 50 traces from the load point to the truck, and any other status
            // shows just the truck.
            case 20:
                calculateGoToLoading(isFirst);
                break;
            case 30:
            case 35:
                // No route search in these statuses; the truck marker and the load marker are
                // drawn directly and the camera is fitted around both.
                loadingGoodsMark();
                break;
            case 40:
                // On a change to 40 the auxiliary search has not run yet, so both are started.
                calculateRouteInTransit(isFirst || !isSameStatus);
                break;
            case 50:
                calculateUnLoading(isFirst);
                break;
            default:
                // Unknown statuses place the truck marker without a path and fit the camera to the
                // truck alone.
                addCurrentPosition(null);
                List<MBLatLng> mbLatLngs = new ArrayList<>();
                mbLatLngs.add(carLocation);
                locMarkerView(mbLatLngs, carLocation);
                break;
        }
    }

    /**
     * It reads loadingInfo and truckInfo from mMapInfo, which mbCalculateUpdate has already
     * checked for null.
     */
    private void loadingGoodsMark() {
        addCurrentPosition(null);
        MBLatLng loadMBLatLng = new MBLatLng(mMapInfo.loadingInfo.lat, mMapInfo.loadingInfo.lon);
        MBLatLng carMBLatLng = new MBLatLng(mMapInfo.truckInfo.lat, mMapInfo.truckInfo.lon);
        loadLocation = loadMBLatLng;
        int icon = R.mipmap.icon_map_position_load;
        if (tricycleRider == 1) { // 骑手订单
            icon = R.mipmap.icon_map_rider_position_load;
        }
        addMBMarker(loadMBLatLng, icon, "");
        List<MBLatLng> mbLatLngs = new ArrayList<>();
        mbLatLngs.add(carMBLatLng);
        mbLatLngs.add(loadMBLatLng);
        locMarkerView(mbLatLngs, carLocation);
    }

    /**
     * 接单/去接货规划线路
     *
     * @param isFirst 是否是第一次进来
     */
    private void calculateGoToLoading(boolean isFirst) {
        // initCalculate must run before init, because it creates mCalculate on first use and
        // refreshes the vehicle type from the current truck info.
        initCalculate();
        MBLatLng loadMBLatLng = new MBLatLng(mMapInfo.loadingInfo.lat, mMapInfo.loadingInfo.lon);
        loadLocation = loadMBLatLng;
        MBLatLng carMBLatLng = new MBLatLng(mMapInfo.truckInfo.lat, mMapInfo.truckInfo.lon);
        mCalculate.init(carMBLatLng, loadMBLatLng, null, mbVehicleInfo);
        ThreshIMBCalculate threshIMBCalculate = new ThreshIMBCalculate(CalculateType.PLANROUTER);
        // The first draw, or the first after a route failure, starts a fresh search; later polls
        // update the existing one with the new truck position.
        if (isFirst) {
            mCalculate.startCalculate(threshIMBCalculate);
        } else {
            mCalculate.updateCalculate(carMBLatLng, loadMBLatLng, threshIMBCalculate);
        }
    }

    /**
     * 待拆货、
     *
     * @param isFirst 是否第一次进来
     */
    private void calculateUnLoading(boolean isFirst) {
        // The search runs from the load point to the truck through the history points, so the line
        // follows the path already driven, and it is drawn solid as a THROUGHROUTER line.
        initCalculate();

        MBLatLng loadMBLatLng = new MBLatLng(mMapInfo.loadingInfo.lat, mMapInfo.loadingInfo.lon);
        loadLocation = loadMBLatLng;

        MBLatLng carMBLatLng = new MBLatLng(mMapInfo.truckInfo.lat, mMapInfo.truckInfo.lon);
        // 历史轨迹点
        List<MBLatLng> historyPositionMBLatLngs = new ArrayList<>();
        // Null history entries are skipped; an absent or empty history gives an empty list of via
        // points.
        if (mMapInfo.historyPosition != null && !mMapInfo.historyPosition.isEmpty()) {
            for (HistoryPositionBean historyInfo : mMapInfo.historyPosition) {
                if (historyInfo == null) {
                    continue;
                }
                MBLatLng historyMBLatLng = new MBLatLng(historyInfo.lat, historyInfo.lon);
                historyPositionMBLatLngs.add(historyMBLatLng);
            }
        }

        mCalculate.init(loadMBLatLng, carMBLatLng, historyPositionMBLatLngs, mbVehicleInfo);
        ThreshIMBCalculate threshIMBCalculate = new ThreshIMBCalculate(CalculateType.THROUGHROUTER);
        if (isFirst) {
            mCalculate.startCalculate(threshIMBCalculate);
        } else {
            mCalculate.updateCalculate(loadMBLatLng, carMBLatLng, threshIMBCalculate);
        }
    }

    /**
     * 去下车点路规划
     *
     * @param isFirst 是否是第一次告诉进
     */
    private void calculateRouteInTransit(boolean isFirst) {
        initCalculate();

        MBLatLng loadMBLatLng = new MBLatLng(mMapInfo.loadingInfo.lat, mMapInfo.loadingInfo.lon);
        loadLocation = loadMBLatLng;
        MBLatLng carMBLatLng = new MBLatLng(mMapInfo.truckInfo.lat, mMapInfo.truckInfo.lon);
        MBLatLng unloadMBLatLng = new MBLatLng(mMapInfo.unloadInfo.lat, mMapInfo.unloadInfo.lon);
        unloadLocation = unloadMBLatLng;

        // 主规划路径：当前位置到下车点
        mCalculate.init(carMBLatLng, unloadMBLatLng, null, mbVehicleInfo);
        // 历史轨迹点
        List<MBLatLng> historyPositionMBLatLngs = new ArrayList<>();
        if (mMapInfo.historyPosition != null && !mMapInfo.historyPosition.isEmpty()) {
            for (HistoryPositionBean historyInfo : mMapInfo.historyPosition) {
                if (historyInfo == null) {
                    continue;
                }
                MBLatLng historyMBLatLng = new MBLatLng(historyInfo.lat, historyInfo.lon);
                historyPositionMBLatLngs.add(historyMBLatLng);
            }
        }

        // 辅助线路径：上车点到当前位置
        mSubsidiaryCalculate.init(loadMBLatLng, carMBLatLng, historyPositionMBLatLngs, mbVehicleInfo);
        // Two searches per poll with different types: the main line, truck to unload point, is
        // dotted and drives the bubble; the auxiliary line, load point to truck through history,
        // is solid.
        ThreshIMBCalculate threshIMBCalculate = new ThreshIMBCalculate(CalculateType.PLANROUTER);
        ThreshIMBCalculate threshSubsidaryIMBCalculate = new ThreshIMBCalculate(CalculateType.THROUGHROUTER);
        if (isFirst) {
            mCalculate.startCalculate(threshIMBCalculate);
            mSubsidiaryCalculate.startCalculate(threshSubsidaryIMBCalculate);
        } else {
            mCalculate.updateCalculate(carMBLatLng, unloadMBLatLng, threshIMBCalculate);
            mSubsidiaryCalculate.updateCalculate(loadMBLatLng, carMBLatLng, threshSubsidaryIMBCalculate);
        }
    }

    /**
     * 重新定位
     */
    public void localCenter() {
        // Fits the camera to the unload point, the load point and the truck, using whichever of
        // the first two the current status has set. The screen center point is then set again.
        List<MBLatLng> mbLatLngs = new ArrayList<>();
        if (unloadLocation != null)
            mbLatLngs.add(unloadLocation);
        if (loadLocation != null)
            mbLatLngs.add(loadLocation);
        mbLatLngs.add(carLocation);

        centerLocation(mbLatLngs);
        if (mMapView != null) {
            mMapView.setPointToCenter(ScreenUtil.getScreenWidth(mContext) / 2, ScreenUtil.dp2px(mContext, 280f));
        }
    }

    /**
     * Tags each route search with its CalculateType, so dealRouteSearchResult can tell the main
     * line from the auxiliary line. Only the route-searched and failure callbacks do any work.
     */
    public class ThreshIMBCalculate implements IMBCalculateCallback {
        private CalculateType calculateType;

        public ThreshIMBCalculate(CalculateType calculateType) {
            this.calculateType = calculateType;
        }

        @Override
        public void onDriveRouteSearched(MBDriveRouteResult driveRouteResult, int errorCode) {
            // A null result returns before dealRouteSearchResult, so it does not raise
            // calculateCount.
            if (driveRouteResult == null) {
                return;
            }
            List<MBDriverPath> paths = driveRouteResult.getPaths();
            // Driving results carry a whole-path polyline; the true flag tells
            // dealRouteSearchResult to use it directly.
            dealRouteSearchResult(paths, calculateType, true);
        }

        @Override
        public void onTruckRouteSearched(MBTruckRouteResult truckRouteResult, int errorCode) {
            if (truckRouteResult == null) {
                return;
            }
            List<MBDriverPath> paths = truckRouteResult.getPaths();
            // Truck results are passed with false, so their polyline is assembled from the steps.
            dealRouteSearchResult(paths, calculateType, false);
        }

        @Override
        public void onInitNaviFailure() {

        }

        @Override
        public void onCalculateSuccess(MBCalculateRouteResult calculateRouteResult) {

        }

        @Override
        public void onCalculateSuccess(List<MBLatLng> mbLatLngList, int carValue, int totalRoute) {

        }

        @Override
        public void onCalculateRouteSuccess(MBCalculateRouteResult calculateRouteResult) {

        }

        @Override
        public void onReCalculateRouteForTrafficJam() {

        }

        @Override
        public void onCalculateRouteFailure(MBCalculateRouteResult pathInfo) {

        }

        @Override
        public void call(String fid, String param) {

        }

        @Override
        public void call(String fid, String param, ICallback callback) {

        }

        @Override
        public void onCalculateFailure(String errorType, String errorMsg) {
            // Forces the next poll to start a new search instead of updating, and to refit the
            // camera.
            isFirst = true;
        }
    }

    /**
     * 可行走路线处理
     */
    public void dealRouteSearchResult(List<MBDriverPath> paths, CalculateType calType, boolean isDriver) {
        // Counted before any check, so empty or missing paths still take one of the poll's result
        // slots.
        calculateCount++;
        if (paths == null || paths.isEmpty()) {
            return;
        }
        // Only the first returned path is drawn.
        MBDriverPath mbDrivePath = paths.get(0);
        if (mbDrivePath == null) {
            return;
        }
        List<MBLatLng> latLngList = new ArrayList<>();
        if (isDriver) {
            latLngList = mbDrivePath.getPolyline();
        } else {
            // Truck paths are joined step by step in order; null steps are skipped.
            List<MBDriveStep> steps = mbDrivePath.getSteps();
            if (steps != null && !steps.isEmpty()) {
                for (MBDriveStep blDriveStep : steps) {
                    if (blDriveStep == null) {
                        continue;
                    }
                    List<MBLatLng> polyline = blDriveStep.getPolyline();
                    latLngList.addAll(polyline);
                }
            }
        }
        if (latLngList == null || latLngList.isEmpty()) {
            return;
        }
        // In status 40 each poll starts two route searches, and both results land here. The map is
        // cleared only when the count passes 2, so the pair of lines from one poll stays together.
        // For example, counts 1 and 2 keep the pair, and 3 (a result beyond the poll's pair)
        // resets to 1 and clears. The count also rises for empty results.
        if (mMapInfo.orderStatus == 40 && mMapView != null && calculateCount > 2) {
            calculateCount = 1;
            mMapView.clear();
        } else if (mMapInfo.orderStatus != 40) {
            mMapView.clear();
        }
        if (mMapInfo == null) {
            return;
        }
        // In status 40 only the main line sets the time, distance and truck path, so the bubble
        // reflects the remaining trip to the unload point and not the auxiliary line.
        if (mMapInfo.orderStatus == 40) {
            if (calType == CalculateType.PLANROUTER) {
                mTime = mbDrivePath.getTotalDuration();
                mDistance = DataFormatUtil.floatToInt(mbDrivePath.getDistance());
                addCurrentPosition(latLngList);
            }
        } else {
            mTime = mbDrivePath.getTotalDuration();
            mDistance = DataFormatUtil.floatToInt(mbDrivePath.getDistance());
            addCurrentPosition(latLngList);
        }
        List<MBLatLng> mbLatLngs = new ArrayList<>();

        // 单点元素设置
        if (mMapInfo.orderStatus == 20) {
            // Status 20 shows the bubble with the load-point label, because the status is not 40.
            addStartMarker(latLngList, mTime, mDistance, mMapInfo.orderStatus == 40, true);

            MBLatLng loadLatLng = new MBLatLng(mMapInfo.loadingInfo.lat, mMapInfo.loadingInfo.lon);
            mbLatLngs.add(loadLatLng);

            int icon = R.mipmap.icon_map_position_load;
            if (tricycleRider == 1) { // 骑手订单
                icon = R.mipmap.icon_map_rider_position_load;
            }
            addMBMarker(loadLatLng, icon, "");
        } else if (mMapInfo.orderStatus == 40) {
            // Each status 40 result adds the load and unload markers, but only the main line
            // result rotates the truck and shows the bubble.
            List<MBMarkerOptions> markerOptionList = new ArrayList<>();
            MBLatLng loadLatLng = new MBLatLng(mMapInfo.loadingInfo.lat, mMapInfo.loadingInfo.lon);
            mbLatLngs.add(loadLatLng);
            MBMarkerOptions loadMarkerOptions = MBMarkerOptions.build();
            int loadIcon = R.mipmap.icon_map_position_load;
            if (tricycleRider == 1) { // 骑手订单
                loadIcon = R.mipmap.icon_map_rider_position_load;
            }
            loadMarkerOptions.mbLatLng(loadLatLng).anchor(new PointF(0.5f, 0.5f))
                    .bitMap(BitmapFactory.decodeResource(mContext.getResources(), loadIcon, null));
            markerOptionList.add(loadMarkerOptions);
            MBLatLng unloadLatLng = new MBLatLng(mMapInfo.unloadInfo.lat, mMapInfo.unloadInfo.lon);
            mbLatLngs.add(unloadLatLng);
            MBMarkerOptions unloadMarkerOptions = MBMarkerOptions.build();
            int unloadIcon = R.mipmap.icon_map_position_unload;
            if (tricycleRider == 1) { // 骑手订单
                unloadIcon = R.mipmap.icon_map_rider_position_unload;
            }
            unloadMarkerOptions.mbLatLng(unloadLatLng).anchor(new PointF(0.5f, 0.5f))
                    .bitMap(BitmapFactory.decodeResource(mContext.getResources(), unloadIcon, null));
            markerOptionList.add(unloadMarkerOptions);
            mMapView.addMarkers(markerOptionList, mContext);
            if (calType == CalculateType.PLANROUTER) {
                addStartMarker(latLngList, mTime, mDistance, mMapInfo.orderStatus == 40, true);
            }
        } else if (mMapInfo.orderStatus == 50) {
            List<MBMarkerOptions> markerOptionList = new ArrayList<>();
            MBLatLng loadLatLng = new MBLatLng(mMapInfo.loadingInfo.lat, mMapInfo.loadingInfo.lon);
            mbLatLngs.add(loadLatLng);
            MBMarkerOptions loadMarkerOptions = MBMarkerOptions.build();
            int loadIcon = R.mipmap.icon_map_position_load;
            if (tricycleRider == 1) { // 骑手订单
                loadIcon = R.mipmap.icon_map_rider_position_load;
            }
            loadMarkerOptions.mbLatLng(loadLatLng).anchor(new PointF(0.5f, 0.5f))
                    .bitMap(BitmapFactory.decodeResource(mContext.getResources(), loadIcon, null));
            markerOptionList.add(loadMarkerOptions);
            MBLatLng unloadLatLng = new MBLatLng(mMapInfo.unloadInfo.lat, mMapInfo.unloadInfo.lon);
            mbLatLngs.add(unloadLatLng);
            MBMarkerOptions unloadMarkerOptions = MBMarkerOptions.build();
            int unloadIcon = R.mipmap.icon_map_position_unload;
            if (tricycleRider == 1) { // 骑手订单
                unloadIcon = R.mipmap.icon_map_rider_position_unload;
            }
            unloadMarkerOptions.mbLatLng(unloadLatLng).anchor(new PointF(0.5f, 0.5f))
                    .bitMap(BitmapFactory.decodeResource(mContext.getResources(), unloadIcon, null));
            markerOptionList.add(unloadMarkerOptions);
            mMapView.addMarkers(markerOptionList, mContext);
            // Status 50 rotates the truck marker but passes false for the bubble, so no distance
            // tip is shown.
            addStartMarker(latLngList, mTime, mDistance, mMapInfo.orderStatus == 40, false);
        }

        // The line is drawn after the markers, then the camera is fitted; isFirst clears only once
        // a non-empty route has been drawn.
        lineShow(latLngList, calType);

        locMarkerView(mbLatLngs, carLocation);
        isFirst = false;
    }

    /**
     * 当前几点元素表示
     */
    private void addCurrentPosition(List<MBLatLng> mbLatLngList) {
        // A new smooth-move marker is created each time because the map was cleared earlier in the
        // poll. Without points, as in statuses 30 and 35, it just sits at carLocation.
        iSmotthMoveMarker = mMapView.addSmotthMarker();
        iSmotthMoveMarker.setDescriptorByBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_map_van));
        if (mbLatLngList != null) {
            iSmotthMoveMarker.setPoints(mbLatLngList);
        }
        iSmotthMoveMarker.setTotalDuration(8);
        iSmotthMoveMarker.setPosition(carLocation);
    }

    /**
     * 初始化路线规划
     */
    private void initCalculate() {
        // Both route search objects are created once and reused for every later poll.
        if (mCalculate == null && mbMapViewService != null) {
            mCalculate = mbMapViewService.getRouteSearch(mContext, mbBizModel);
        }
        if (mSubsidiaryCalculate == null && mbMapViewService != null) {
            mSubsidiaryCalculate = mbMapViewService.getRouteSearch(mContext, mbBizModel);
        }
        if (mbVehicleInfo == null) {
            mbVehicleInfo = new MBVehicleInfo();
        }
        // The vehicle type comes from the truck info as a string, with "1" when no truck info is
        // known.
        if (mMapInfo != null && mMapInfo.truckInfo != null) {
            mbVehicleInfo.carType = mMapInfo.truckInfo.type + "";
        } else {
            mbVehicleInfo.carType = "1";
        }
    }

    /**
     * 获取距离文本
     */
    private SpannableStringBuilder getDistanceTip(int distance, boolean isUnloading) {
        // Distance is divided by 1000 with one decimal, rounding half up. For example 1250 gives
        // 1.25, which rounds to 1.3, and 0 gives "0.0".
        double disValue = new BigDecimal(Double.toString(distance)).divide(new BigDecimal("1000"), 1, BigDecimal.ROUND_HALF_UP).doubleValue();
        String kmDisTance = disValue + "";
        String unload = "距卸货地";
        // When tricycleRider is 1, both labels switch to the rider wording.
        if (tricycleRider == 1) {// 骑手的距离目的地
            unload = "距目的地";
        }
        String load = "距装货地";
        if (tricycleRider == 1) {// 骑手的距离出发地
            load = "距出发地";
        }

        String tip = (isUnloading ? unload : load) + " " + kmDisTance + " 公里";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tip);
        // The labels hold no digits, so the first match of the number string is the number itself;
        // only that span gets the color and bold style.
        int start = tip.indexOf(kmDisTance);
        int end = start + kmDisTance.length();
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF5B00"));
        spannableStringBuilder.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * 车头开始位置转向
     */
    private void addStartMarker(List<MBLatLng> blLatLngs, final long time, int distance, final boolean isUnloading, boolean isShowInfo) {
        // Nothing is drawn when the truck marker has no underlying marker.
        if (iSmotthMoveMarker.getMarker() == null) {
            return;
        }
        // A positive server heading wins. Otherwise the bearing between the first two path points
        // is used, and 0 is used when the path has fewer than two points.
        if (mMapInfo != null && mMapInfo.truckInfo != null && mMapInfo.truckInfo.angle > 0) {
            iSmotthMoveMarker.getMarker().setRotateAngle(mMapInfo.truckInfo.angle);
        } else {
            double angle = 0;
            if (blLatLngs != null && blLatLngs.size() >= 2) {
                angle = getAngle(blLatLngs.get(0).latitude, blLatLngs.get(0).longitude, blLatLngs.get(1).latitude, blLatLngs.get(1).longitude);
            }
            if (angle > 0) {
                iSmotthMoveMarker.getMarker().setRotateAngle((float) angle);
            } else {
                iSmotthMoveMarker.getMarker().setRotateAngle(0);
            }
        }
        // The distance label is built before the info window adapter is installed, because the
        // adapter captures it.
        if (isShowInfo) {
            SpannableStringBuilder tip = getDistanceTip(distance, isUnloading);
            showInfoWindow(iSmotthMoveMarker.getMarker(), tip, time);
        }
    }

    private void addCargoMBMarker(final MBLatLng location, final SlowCompensateViewBean slowCompensateViewBean, final Map params) {
        if (slowCompensateViewBean == null) {
            int icon = R.mipmap.icon_map_position_load;
            if (tricycleRider == 1) { // 骑手订单
                icon = R.mipmap.icon_map_rider_position_load;
            }
            // The plain load marker is kept in loadMarker so that a later bubble refresh can
            // remove it.
            loadMarker = addMBMarker(carLocation, icon, "");
        } else {
            long currentTimeStamp = AdjustTime.get();
            Ymmlog.i(TAG, "currentTimeStamp:" + currentTimeStamp);
            Ymmlog.i(TAG, "slowCompensateViewBean.countDownTimeStamp:" + slowCompensateViewBean.countDownTimeStamp);
            // Seconds left until the deadline. For example, a deadline 125,000 ms after
            // AdjustTime.get() gives 125 s, so mMin is 2 and mSecond is 5.
            long countDownTime = (slowCompensateViewBean.countDownTimeStamp - currentTimeStamp) / 1000;
            Ymmlog.i(TAG, "countDownTime:" + countDownTime);
            if (countDownTime > 0) {
                mMin = countDownTime / 60;
                mSecond = countDownTime % 60;
                // Minutes are capped at 59 for the two-digit display. For example, 4000 s left
                // gives 66 minutes, shown as 59, with 40 seconds.
                if (mMin >= 60) {
                    mMin = 59;
                }
                mAction = new Action() {
                    @Override
                    public void action() {
                        computeTime();
                        // The task is scheduled with no initial delay, so the first tick already
                        // counts down one second. At 00:00 it stops itself, clears the map,
                        // redraws the unload markers and shows the bubble without a countdown.
                        // Otherwise the last bubble gives way to one with the new time. The ticks
                        // run on the computation scheduler, so the map work is posted to the main
                        // thread.
                        if (mMin == 0 && mSecond == 0) {
                            MBSchedulers.computation().cancel(mAction);
                            mMainHandler.post(() -> {
                                if (mMapView != null) {
                                    mMapView.clear();
                                }
                                addUnloadMarks(params);
                                slowMarker = addSlowCompensateMark(false, location, slowCompensateViewBean, params);
                            });
                        } else {
                            mMainHandler.post(() -> {
                                if (slowMarker != null) {
                                    mMapView.removeMarker(slowMarker);
                                }
                                slowMarker = addSlowCompensateMark(true, location, slowCompensateViewBean, params);
                            });
                        }

                    }
                };
                // Ticks every second with no initial delay; the task cancels itself when the
                // countdown reaches zero.
                MBSchedulers.computation().scheduleAtFixedRate(mAction, 0L, 1L, TimeUnit.SECONDS);
            } else {
                // When the deadline has already passed, the bubble is drawn once without a
                // countdown and no task is scheduled.
                slowMarker = addSlowCompensateMark(false, location, slowCompensateViewBean, params);
            }
        }
    }

    /**
     * Builds one bubble view with three modes. A countdown shows mm:ss and the pending text; a
     * bean without a countdown shows either nonSlowBubbleText or the finished or ongoing
     * compensation text. With no bean it shows nonSlowBubbleText or only the icon.
     */
    private IMapMarker addSlowCompensateMark(final boolean haveCountDownTime, MBLatLng location, final SlowCompensateViewBean slowCompensateViewBean, final Map params) {
        IMapMarker slowMarker;
        MBMarkerOptions markerOptions = MBMarkerOptions.build();
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_short_shipper_cargo_map_pop_view, mapContainer, false);
        LinearLayout ll_slow_compensation = view.findViewById(R.id.ll_slow_compensation);
        LinearLayout ll_non_slow_compensation = view.findViewById(R.id.ll_non_slow_compensation);
        TextView tvNonSlowMsg = view.findViewById(R.id.tv_non_slow_compensation_message);
        LinearLayout ll_wait = view.findViewById(R.id.ll_wait);
        TextView tv_second = view.findViewById(R.id.tv_second);
        TextView tv_min = view.findViewById(R.id.tv_min);
        TextView tv_status_desc = view.findViewById(R.id.tv_status_desc);
        ImageView iv_map_mark = view.findViewById(R.id.iv_map_mark);
        int icon = R.mipmap.icon_map_position_load;
        if (tricycleRider == 1) { // 骑手订单
            icon = R.mipmap.icon_map_rider_position_load;
        }
        iv_map_mark.setImageResource(icon);
        LinearLayout ll_have_compensation_inf = view.findViewById(R.id.ll_have_compensation_inf);
        TextView tv_have_compensation_inf = view.findViewById(R.id.tv_have_compensation_inf);
        if (haveCountDownTime) {
            ll_slow_compensation.setVisibility(View.VISIBLE);
            ll_non_slow_compensation.setVisibility(View.GONE);

            ll_wait.setVisibility(View.VISIBLE);
            ll_have_compensation_inf.setVisibility(View.GONE);
            ll_wait.setVisibility(View.VISIBLE);

            // Minutes and seconds are padded to two digits. For example, 5 becomes "05" and 12
            // stays "12".
            if (mMin < 10) {
                tv_min.setText("0" + mMin);
            } else {
                tv_min.setText("" + mMin);
            }

            if (mSecond < 10) {
                tv_second.setText("0" + mSecond);
            } else {
                tv_second.setText("" + mSecond);
            }
            tv_status_desc.setText(RichTextUtil.rich(slowCompensateViewBean.toBeCompensateText));
        } else if (slowCompensateViewBean != null) {

            // A refreshed bubble text wins over the compensation text whenever one has been set.
            if (this.nonSlowBubbleText != null) {
                ll_slow_compensation.setVisibility(View.GONE);
                ll_non_slow_compensation.setVisibility(View.VISIBLE);
                tvNonSlowMsg.setText(this.nonSlowBubbleText);
            } else {
                ll_slow_compensation.setVisibility(View.VISIBLE);
                ll_wait.setVisibility(View.GONE);
                ll_have_compensation_inf.setVisibility(View.VISIBLE);
                if (slowCompensateViewBean.compensateFinished) {
                    tv_have_compensation_inf.setText(RichTextUtil.rich(slowCompensateViewBean.compensatedText));
                } else {
                    tv_have_compensation_inf.setText(RichTextUtil.rich(slowCompensateViewBean.compensatingText));
                }
                ll_non_slow_compensation.setVisibility(View.GONE);
            }
        } else {
            if (this.nonSlowBubbleText != null) {
                ll_slow_compensation.setVisibility(View.GONE);
                ll_non_slow_compensation.setVisibility(View.VISIBLE);
                tvNonSlowMsg.setText(this.nonSlowBubbleText);
            } else {
                ll_slow_compensation.setVisibility(View.GONE);
                ll_non_slow_compensation.setVisibility(View.GONE);
            }
        }
        // Anchor (0.5, 1) puts the bottom center of the bubble on the location.
        markerOptions.mbLatLng(location).anchor(new PointF(0.5f, 1f)).view(view);
        slowMarker = mMapView.addMarker(markerOptions, mContext);
        if (haveCountDownTime) {
            // Only countdown bubbles react to taps. The tap clears the map, redraws the unload
            // markers and opens the rule link; returning false hands the click on to the map's
            // default handling.
            mMapView.setOnMarkerClickListener(new IMapView.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(IMapMarker marker) {
                    jumpScheme(slowCompensateViewBean.ruleLink, haveCountDownTime, params);
                    return false;
                }
            }, slowMarker);

        }
        return slowMarker;
    }

    /**
     * Moves the countdown back one second and borrows a minute at zero. For example, 1:00 becomes
     * 0:59; callers stop at 0:00 before minutes go negative.
     */
    private void computeTime() {
        mSecond--;
        if (mSecond < 0) {
            mMin--;
            mSecond = 59;
        }
    }

    /**
     * 添加地图标点
     */
    private IMapMarker addMBMarker(MBLatLng latLng, int iconResId, String popString) {
        // A null location adds nothing and returns null, so callers that keep the result may store
        // null.
        if (latLng == null) {
            return null;
        }
        MBMarkerOptions markerOptions = MBMarkerOptions.build();
        // An empty popString gives a plain icon centered on the point. Otherwise a bubble view is
        // used, with text limited to 6 ems and two lines, ellipsized at the end, and anchored at
        // its bottom center.
        if (TextUtils.isEmpty(popString)) {
            markerOptions.mbLatLng(latLng).anchor(new PointF(0.5f, 0.5f))
                    .bitMap(BitmapFactory.decodeResource(mContext.getResources(), iconResId, null));
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_flutter_map_pop_view, mapContainer, false);
            TextView tv_map_pop = view.findViewById(R.id.tv_map_pop);
            ImageView iv_map_logo = view.findViewById(R.id.iv_map_logo);
            tv_map_pop.setText(popString);
            tv_map_pop.setMaxEms(6);
            tv_map_pop.setMaxLines(2);
            tv_map_pop.setTypeface(Typeface.DEFAULT_BOLD);
            tv_map_pop.setEllipsize(TextUtils.TruncateAt.END);
            iv_map_logo.setImageDrawable(ContextCompat.getDrawable(mContext, iconResId));
            markerOptions.mbLatLng(latLng).anchor(new PointF(0.5f, 1f)).view(view);
        }
        return mMapView.addMarker(markerOptions, mContext);
    }

    /**
     * 画线
     */
    private void lineShow(List<MBLatLng> mbLatLngs, CalculateType calculateType) {
        MBPolylineOptions polylineOptions = MBPolylineOptions.build();
        polylineOptions.setColor(Color.parseColor("#4585F9"));
        //点线宽度
        polylineOptions.setWidth(ScreenUtil.dp2px(mContext, 10));
        polylineOptions.setPoints(mbLatLngs);
        // Start and end follow the status: truck to load point in 20, truck to unload point for
        // the main line in 40, load point to truck for the auxiliary line in 40, and load point to
        // truck in 50.
        if (mOrderStatus == 20) {
            MBLatLng loadingLatLng = new MBLatLng(mMapInfo.loadingInfo.lat, mMapInfo.loadingInfo.lon);
            MBLatLng truckLatLng = new MBLatLng(mMapInfo.truckInfo.lat, mMapInfo.truckInfo.lon);
            polylineOptions.start = truckLatLng;
            polylineOptions.end = loadingLatLng;
        } else if (mOrderStatus == 40) {
            MBLatLng loadingLatLng = new MBLatLng(mMapInfo.loadingInfo.lat, mMapInfo.loadingInfo.lon);
            MBLatLng truckLatLng = new MBLatLng(mMapInfo.truckInfo.lat, mMapInfo.truckInfo.lon);
            MBLatLng unloadLatLng = new MBLatLng(mMapInfo.unloadInfo.lat, mMapInfo.unloadInfo.lon);
            if (calculateType == CalculateType.PLANROUTER) {
                polylineOptions.start = truckLatLng;
                polylineOptions.end = unloadLatLng;
            } else {
                polylineOptions.start = loadingLatLng;
                polylineOptions.end = truckLatLng;
            }
        } else if (mOrderStatus == 50) {
            MBLatLng loadingLatLng = new MBLatLng(mMapInfo.loadingInfo.lat, mMapInfo.loadingInfo.lon);
            MBLatLng truckLatLng = new MBLatLng(mMapInfo.truckInfo.lat, mMapInfo.truckInfo.lon);
            polylineOptions.start = loadingLatLng;
            polylineOptions.end = truckLatLng;
        }
        polylineOptions.zIndex = 1;
        // Main route lines are dotted and history-through lines are solid, so the two lines of
        // status 40 look different.
        if (calculateType == CalculateType.PLANROUTER) {
            polylineOptions.setDottedLine(true);
        } else {
            polylineOptions.setDottedLine(false);
        }
        mMapView.addPolyline(polylineOptions);
    }


    /**
     * 根据两点坐标计算角度
     */
    private double getAngle(double lat_a, double lng_a, double lat_b, double lng_b) {
        double result = 0;
        try {
            // Initial bearing from point a to b, shifted by 180 degrees, so the result lies
            // between 0 and 360. For example, b due north of a gives atan2(0, positive) = 0, which
            // becomes 180.
            double d = Math.toRadians(lng_b - lng_a);
            lat_a = Math.toRadians(lat_a);
            lat_b = Math.toRadians(lat_b);
            result = Math.atan2(Math.sin(d) * Math.cos(lat_b),
                    Math.cos(lat_a) * Math.sin(lat_b) - Math
                            .sin(lat_a) * Math.cos(lat_b) * Math.cos(d));
            result = Math.toDegrees(result) + 180;
            if (result < 0) {
                result = 360 + result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 展示合适级别级别
     */
    private void centerLocation(List<MBLatLng> blLatLngs) {
        // Fits the camera to all given points with fixed dp paddings on the four sides;
        // localCenter is the only caller.
        mMapView.newLatLngBoundsRect(ScreenUtil.dp2px(mContext, 100), ScreenUtil.dp2px(mContext, 100), ScreenUtil.dp2px(mContext, 200), ScreenUtil.dp2px(mContext, 360), blLatLngs);
    }

    /**
     * 展示气泡
     */
    private void showInfoWindow(IMapMarker marker, final SpannableStringBuilder tip, final long time) {
        // The adapter is installed on the whole map and reads the tip and time captured at this
        // call, so each new bubble replaces the previous adapter's content.
        mMapView.setInfoWindowAdapter(new IMapView.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(IMapMarker marker) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.layout_short_shipper_map_pop_view, mapContainer, false);
                TextView tv_map_pop = view.findViewById(R.id.tv_map_pop);
                TextView tv_time = view.findViewById(R.id.tv_time);
                // Whole minutes, with the remainder dropped; for example, 545 s shows as 9.
                long min = time / 60;
                tv_time.setText(min + "");
                tv_map_pop.setText(tip);
                return view;
            }

            @Override
            public View getInfoContents(IMapMarker marker) {
                return null;
            }
        });
        marker.showInfoWindow();
    }

    /**
     * 点定位
     */
    private void locMarkerView(List<MBLatLng> locations, MBLatLng carMBLatLng) {
        //构造矩形边界，北东南西
        if (isFirst || !isSameStatus) {
            List<MBLatLng> allLatLngs = new ArrayList<>();
            allLatLngs.addAll(locations);
            if (carMBLatLng != null)
                allLatLngs.add(carMBLatLng);
            mMapView.newLatLngBoundsRect(ScreenUtil.dp2px(mContext, 100), ScreenUtil.dp2px(mContext, 100), ScreenUtil.dp2px(mContext, 200), ScreenUtil.dp2px(mContext, 360), allLatLngs);
        }
    }

    @Override
    public View getView() {
        // The first call after initData hides the view; every later call shows it.
        if (isInit) {
            isInit = false;
            mView.setVisibility(View.GONE);
        } else {
            mView.setVisibility(View.VISIBLE);
        }
        return mView;
    }

    @Override
    public void dispose() {
        // Destroys only the map; the scheduled tasks are cancelled in onDestroy.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    public void loadMapView(Context context, Map params) {
        boolean isPluginLoaded = ApiManager.getImpl(IPluginController.class).hasLoadedPlugin(HCB_AMAP_PLUGIN_PACKAGE);
        // When the plugin is already loaded the map is built at once; otherwise it is built when
        // the async load finishes. A load failure only shows a toast, and no map is built.
        if (isPluginLoaded) {
            //插件已安装直接走逻辑
            fillMapView(params);
        } else {
            //没安装则先加载
            ApiManager.getImpl(IPluginController.class).loadPluginAsync(HCB_AMAP_PLUGIN_PACKAGE, new IPluginController.OnPluginLoadListener() {
                @Override
                public void onLoadFinish(String packageName) {
                    // 安装成功执行逻辑
                    fillMapView(params);
                }

                @Override
                public void onLoadFail(String packageName, String message) {
                    Toast.makeText(context, "地图插件加载失败，请退出页面重试", Toast.LENGTH_SHORT).show();
                }

            });
        }
    }

    private void fillMapView(Map params) {
        initView(params);
        if (mView != null) {
            mView.setVisibility(View.VISIBLE);
        } else {
            mView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化地图配置
     */
    private void initMap(IMapView mbMapView) {
        // onCreate must run on the new map before the gesture and control settings are applied.
        mbMapView.onCreate(null);
        mbMapView.setGestureScaleByMapCenter(true);
        mbMapView.setRotateGesturesEnabled(false);//旋转手势
        mbMapView.setTiltGesturesEnabled(false); //倾斜手势
        mbMapView.setZoomControlsEnabled(false);//缩放按钮
        mbMapView.setMyLocationButtonEnabled(false);//定位按钮
        mbMapView.setScaleControlsEnabled(true);//比例尺

        // Location style with a transparent accuracy circle, no stroke and a custom position icon.
        MBLocationStyle locationStyle = MBLocationStyle.build();
        locationStyle.setLocationType(5)
                .setRadiusFillColor(mContext.getResources().getColor(R.color.transparent))
                .setStrokeWidth(0)
                .setBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_current_map_position));
        mbMapView.setMyLocationStyle(locationStyle);
    }

    @Override
    public void onCreate(PlatformViewManager.PlatformViewOwner owner) {

    }

    @Override
    public void onResume(PlatformViewManager.PlatformViewOwner owner) {
        // The pause flag is cleared only when the map exists; onStop always sets it.
        if (mMapView != null) {
            mMapView.onResume();
            isPagePause = false;
        }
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
        isPagePause = true;
    }

    @Override
    public void onDestroy(PlatformViewManager.PlatformViewOwner owner) {
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        // Cancels whichever task mAction holds: the poll on the order page or the countdown on the
        // cargo page.
        if (mAction != null) {
            MBSchedulers.computation().cancel(mAction);
        }
    }

    @Override
    public void onRefresh(PlatformViewManager.PlatformViewOwner owner, Map<?, ?> params) {
        // "locationCenter" refits the camera. "refreshCargoDetailBubble" may store new bubble
        // text, then swaps the current bubble or load marker for a bubble drawn without bean data.
        String methodName = (String) params.get("methodName");
        if ("locationCenter".equals(methodName)) {
            localCenter();
        } else if ("refreshCargoDetailBubble".equals(methodName)) {
            Map methodParams = (Map) params.get("methodParams");
            // The text is taken only when the key is present; a present null value clears it.
            if (methodParams.containsKey("text")) {
                this.nonSlowBubbleText = (String) methodParams.get("text");
            }
            Map refreshParams = (Map) params.get("viewParams");

            if (this.slowMarker != null) {
                mMapView.removeMarker(this.slowMarker);
            }
            if (this.loadMarker != null) {
                mMapView.removeMarker(this.loadMarker);
            }
            // With a null bean and no countdown, the bubble shows nonSlowBubbleText or just the
            // load icon; refreshParams are passed through for tap handling.
            this.slowMarker = addSlowCompensateMark(false, carLocation, null, refreshParams);

        }
    }

    /**
     * scheme跳转
     */
    private void jumpScheme(String link, boolean haveCountDownTime, Map params) {
        // A countdown bubble tap clears the map and redraws only the unload markers, so the
        // countdown bubble disappears before the link is opened.
        if (mMapView != null && haveCountDownTime) {
            mMapView.clear();
            addUnloadMarks(params);
        }
        if (TextUtils.isEmpty(link)) {
            return;
        }
        // Network URLs are wrapped through UriFactory.web; any other link is parsed as a Uri and
        // routed directly.
        Uri uri = URLUtil.isNetworkUrl(link) ? UriFactory.web(link, "") : Uri.parse(link);

        Intent intent = Router.route(mContext, uri);
        if (intent == null) {
            return;
        }
        // NEW_TASK is added so that startActivity also works when mContext is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

}
