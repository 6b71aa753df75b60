/*
 * Shows an order's truck trace on a native map view inside a Flutter page. Once the map plugin and
 * the map have loaded, it polls two order endpoints at a fixed interval and redraws the map after
 * both answers of a round have arrived. The history answer is drawn as grey segments with a start
 * marker. The future answer is drawn either as a server line coloured by road condition or, when
 * degraded, as a locally planned drive route to the loading or unloading point, along with a car
 * bubble, load and unload markers and a rain overlay. The location fields, clearFlag, failCount
 * and isFirst carry state from one round to the next, and onStop pauses the polling while dispose
 * cancels it.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.tracesameshow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.solnorix.phantom.plugin.amap.service.bean.MBBizModel;
import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;
import com.solnorix.phantom.plugin.amap.service.bean.MBMarkerOptions;
import com.solnorix.phantom.plugin.amap.service.bean.MBPolylineOptions;
import com.solnorix.phantom.plugin.amap.service.bean.MBVehicleInfo;
import com.solnorix.phantom.plugin.amap.service.bean.services.route.MBDrivePath;
import com.solnorix.phantom.plugin.amap.service.bean.services.route.MBDriveRouteResult;
import com.solnorix.phantom.plugin.amap.service.bean.services.route.MBDriveStep;
import com.solnorix.phantom.plugin.amap.service.bean.services.route.MBTMC;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapMarker;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapService;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapView;
import com.solnorix.phantom.plugin.amap.service.interfaces.ISmotthMoveMarker;
import com.solnorix.phantom.plugin.amap.service.interfaces.services.route.IRouteSearch;
import com.solnorix.phantom.plugin.ymm.flutter.R;
import com.solnorix.phantom.plugin.ymm.flutter.utils.DataFormatUtil;
import com.solnorix.phantom.plugin.ymm.flutter.utils.ScreenUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.ErrorInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.YmmBizCallback;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.log.statistics.Ymmlog;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;
import com.lorvonix.lib.plugin.service.IPluginController;
import com.lorvonix.lib.schedulers.impl.Action;
import com.lorvonix.lib.schedulers.impl.MBSchedulers;

import io.manbang.frontend.thresh.definitions.PlatformViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Implements the host's platform-view contract: getView returns the inflated root, and dispose
 * destroys the map and stops polling; the on* lifecycle methods and onRefresh take the page owner
 * as argument.
 */
public class TraceSameShowMapView implements PlatformViewManager.ThreshPlatformView {

    /**
     * Package id of the map plugin; the map view can only be built once this plugin is loaded, see
     * loadMapView.
     */
    public static final String HCB_AMAP_PLUGIN_PACKAGE = "com.solnorix.phantom.plugin.ymm.map";

    private Context mContext;
    private IMapView mMapView;
    private FrameLayout mapContainer;
    private View mView;
    private ImageView rainBgIv;
    private ImageView cloud1;
    private ImageView cloud2;
    private LottieAnimationView rainLav;

    private IMapService mbMapViewService;
    private MBBizModel mbBizModel;
    private IRouteSearch iRouteSearch;

    private TraceSameShowHistoryBean traceSameShowHistoryBean;
    private TraceSameShowFutureBean traceSameShowFutureBean;

    public static final String TAG = "TraceSameShowMapView";
    /**
     * Marker labels for the start, loading and unloading points; several unloading points get a
     * 1-based number appended.
     */
    private static final String START = "起";
    private static final String LOAD = "装";// 装
    private static final String UNLOAD = "卸";// 卸

    /**
     * Marker kinds for showPointMarker; each selects a different icon.
     */
    private static final int START_TYPE = -1;
    private static final int LOAD_TYPE = 0;
    private static final int UNLOAD_TYPE = 1;

    /**
     * Set when the map finishes loading and cleared by the next getView call.
     */
    boolean isInit;
    /**
     * True while the rain overlay is visible, so a repeated rain message does not restart the
     * animations.
     */
    private Boolean weatherShowing = false;
    /**
     * Counts rounds in which both responses were missing; it is set to -1 after a drawn round and
     * to 0 on stop or destroy.
     */
    private int failCount = 0;
    /**
     * Start marker position; once non-null it is never replaced, so whichever of the history
     * trace, future trace or planned route supplies it first fixes it.
     */
    private MBLatLng startLocation;
    private MBLatLng loadLocation;
    private MBLatLng unloadLocation;
    /**
     * Latest car position, from the future answer's latest location or from the truck info before
     * route planning; it is kept when an answer lacks one.
     */
    private MBLatLng carLocation;
    /**
     * Truck info from the latest future answer; its angle, when positive, overrides the angle
     * computed from the line.
     */
    private TraceSameShowFutureBean.LoadInfoEntity.TruckInfoEntity truckInfo;
    private ISmotthMoveMarker iSmotthMoveMarker;
    private MBVehicleInfo mbVehicleInfo;

    /**
     * When true, scheduled ticks return without sending requests.
     */
    private boolean isPagePause;
    /**
     * Every point drawn in the current round; it is rebuilt in showMapElements and used to fit the
     * camera.
     */
    private List<MBLatLng> allPoints;
    /**
     * Counts responses, success or error, since the last redraw; showMapElements waits until it
     * reaches 2.
     */
    private int clearFlag = 0;
    /**
     * True until the camera has been fitted once, so later rounds keep the user's viewport.
     */
    private boolean isFirst = true;
    /**
     * Tick actions whose requests are still in flight.
     */
    private List<Action> mTask;
    /**
     * The polling task, kept so dispose can cancel it.
     */
    private Action mAction;

    /**
     * Inflates the layout, binds the map container and weather views, sizes the clouds, then
     * starts loading the map. mapContainer is still null at the inflate call, so the layout is
     * inflated without a parent.
     */
    public TraceSameShowMapView(Context context, Map params) {
        mbBizModel = new MBBizModel();
        mContext = context;
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_trace_same_show_map_view,mapContainer,false);
        mapContainer = mView.findViewById(R.id.mapContainer);
        cloud1 = mView.findViewById(R.id.iv_trace_same_cloud1);
        cloud2 = mView.findViewById(R.id.iv_trace_same_cloud2);
        rainBgIv = mView.findViewById(R.id.iv_trace_same_rain_bg);
        rainLav =  mView.findViewById(R.id.lav_trace_same_rain);
        setCloudViewParam();
        loadMapView(context,params);
    }

    /**
     * Creates the map view from IMapService and puts it into the container; if the service is
     * absent, nothing is created and polling never starts. The map settings and initData wait for
     * the map-loaded callback, so no request is sent before the map can draw.
     */
    public void initView(Map params) {
        mbMapViewService = ApiManager.getImpl(IMapService.class);
        if (mbMapViewService == null) {
            return;
        }
        mbBizModel = new MBBizModel();
        mbBizModel.setPageName("traceSameShow");
        mbBizModel.setModuleName("order");
        mbBizModel.setBizName("platform");
        mMapView = mbMapViewService.getMapView(mContext, mbBizModel);
        mapContainer.addView(mMapView.getMapView());
        mMapView.onCreate(null);
        mMapView.setOnMapLoadedListener(() -> {
            isInit = true;
            mMapView.setMapBackground(2, mContext);
            // Moves the map's centre point to half the screen width and one third of the height;
            // on a 1080x2340 screen that is (540, 780).
            int offsetX = ScreenUtil.getScreenWidth(mContext) / 2;
            int offsetY = ScreenUtil.getScreenHeight(mContext) / 3;
            mMapView.setPointToCenter(offsetX, offsetY);

            mMapView.setGestureScaleByMapCenter(true);
            mMapView.setRotateGesturesEnabled(false);
            mMapView.setTiltGesturesEnabled(false);
            mMapView.setZoomControlsEnabled(false);
            mMapView.setMyLocationButtonEnabled(false);
            mMapView.setScaleControlsEnabled(true);
            initData(params);
        });
    }

    /**
     * Reads the Flutter arguments: a nested map under "params" with a string orderId and an
     * optional integer refreshIntervel in seconds, 10 by default. A missing or wrongly typed entry
     * throws a cast or null error, which is caught and logged, and then no polling is scheduled.
     */
    private void initData(Map params) {
        isPagePause = false;
        try {
            Map mapParams = (Map) params.get("params");
            String orderId = (String) mapParams.get("orderId");
            int refreshInterval = 10;
            if (mapParams.get("refreshIntervel") != null) {
                refreshInterval = (int) mapParams.get("refreshIntervel");
            }
            // Added to on the scheduler's thread and removed from in the main-thread callbacks.
            mTask = Collections.synchronizedList(new ArrayList<>());
            // Each tick sends the history and future requests together, so every round yields two
            // responses for clearFlag to count.
            mAction = new Action() {
                @Override
                public void action() {
                    if(isPagePause){
                        return;
                    }
                    if(mTask!=null){
                        mTask.add(this);
                    }
                    requestHistoryTrace(mContext, orderId, this);
                    requestFutureTrace(mContext, orderId, this);
                }
            };
            // The first tick runs at once, then one runs every refreshInterval seconds on the
            // computation scheduler, whether or not the previous round has answered.
            MBSchedulers.computation().scheduleAtFixedRate(mAction, 0, refreshInterval, TimeUnit.SECONDS);
        } catch (Exception e) {
            Ymmlog.e(TAG, e.getMessage());
        }
    }

    /**
     * Refits the camera to the points drawn in the latest round; onRefresh calls it for the
     * "locationCenter" method.
     */
    public void localCenter() {
        if (mMapView == null) {
            return;
        }
        setAllPointScale(allPoints);
    }


    /**
     * Fetches the driven trace for the order. Both success and error bump clearFlag; on error the
     * stored history is dropped, so the redraw uses only the future data.
     */
    private void requestHistoryTrace(Context context, String orderId, Action action) {
        if (context == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        Call<TraceSameShowHistoryBean> call = ServiceManager.getService(MapService.class).requestHistoryData(params);
        call.enqueue(context, new YmmBizCallback<TraceSameShowHistoryBean>(context) {

            @Override
            public void onComplete(Call<TraceSameShowHistoryBean> call) {
                super.onComplete(call);
                // The first request of a round to complete removes the action, so the second finds
                // it already gone.
                if(action!=null&& mTask !=null&& mTask.contains(action)){
                    mTask.remove(action);
                }
            }

            @Override
            public void onBizSuccess(TraceSameShowHistoryBean traceSameShowHistoryBean) {
                // Counted before the finishing check, so a response that arrives while the
                // activity is finishing still counts toward the round but draws nothing; a null
                // body also counts without a redraw.
                clearFlag++;
                Ymmlog.i(TAG, "onBizSuccess");
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                if (traceSameShowHistoryBean != null) {
                    TraceSameShowMapView.this.traceSameShowHistoryBean = traceSameShowHistoryBean;
                    showMapElements(TraceSameShowMapView.this.traceSameShowHistoryBean, TraceSameShowMapView.this.traceSameShowFutureBean);
                }
            }

            @Override
            public void onError(Call<TraceSameShowHistoryBean> call, ErrorInfo error) {
                clearFlag++;
                traceSameShowHistoryBean = null;
                showMapElements(null,TraceSameShowMapView.this.traceSameShowFutureBean);
                Ymmlog.i(TAG, "onError");
            }
        });
    }

    /**
     * Same flow as requestHistoryTrace, for the future trace. The two calls share clearFlag, so
     * whichever answers second triggers the redraw.
     */
    private void requestFutureTrace(Context context, String orderId, Action action) {
        if (context == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        Call<TraceSameShowFutureBean> call = ServiceManager.getService(MapService.class).requestFutureData(params);
        call.enqueue(context, new YmmBizCallback<TraceSameShowFutureBean>(context) {
            @Override
            public void onComplete(Call<TraceSameShowFutureBean> call) {
                super.onComplete(call);
                if(action!=null&& mTask !=null&& mTask.contains(action)){
                    mTask.remove(action);
                }
            }

            @Override
            public void onBizSuccess(TraceSameShowFutureBean traceSameShowFutureBean) {
                clearFlag++;
                Ymmlog.i(TAG, "onBizSuccess");
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }

                if (traceSameShowFutureBean != null) {

                    TraceSameShowMapView.this.traceSameShowFutureBean = traceSameShowFutureBean;
                    showMapElements(TraceSameShowMapView.this.traceSameShowHistoryBean, TraceSameShowMapView.this.traceSameShowFutureBean);
                }

            }

            @Override
            public void onError(Call<TraceSameShowFutureBean> call, ErrorInfo error) {
                clearFlag++;
                traceSameShowFutureBean = null;
                showMapElements(TraceSameShowMapView.this.traceSameShowHistoryBean,null);
                Ymmlog.i(TAG, "onError");
            }
        });
    }

    /**
     * Acts only on the second response of a round: with clearFlag at 2 or more it resets the
     * counter and the point list, then draws on the main looper using the beans passed at call
     * time. Example: history succeeds (1), future fails (2), and the redraw shows history only.
     */
    private void showMapElements(TraceSameShowHistoryBean traceSameShowHistoryBean, TraceSameShowFutureBean traceSameShowFutureBean) {
        if (clearFlag < 2) {
            return;
        }
        clearFlag = 0;
        allPoints = new ArrayList<>();
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Neither response has data, so nothing is cleared and the previous drawing stays.
                // A toast appears from the third such round in a row, or from the fourth after a
                // drawn round, because a drawn round leaves failCount at -1.
                if (traceSameShowHistoryBean == null && traceSameShowFutureBean == null) {
                    failCount++;
                    if (failCount >= 3) {
                        Toast.makeText(mContext, "当前网络环境异常，请检查网络设置", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                if (mMapView != null) {
                    // Clearing first removes the previous round's lines and markers, so each round
                    // redraws from scratch.
                    mMapView.clear();
                }

                if (traceSameShowHistoryBean != null) {
                    showHistory(traceSameShowHistoryBean);
                }
                if (traceSameShowFutureBean != null) {
                    showFuture(traceSameShowFutureBean);
                }
                // -1 rather than 0 gives one extra empty round before the network toast.
                failCount = -1;
            }
        });
    }


    /**
     * 展示跑过的轨迹
     */
    private void showHistory(TraceSameShowHistoryBean traceSameShowHistoryBean) {
        // The status stays -1 when no load info is sent; it is passed on to showPointMarker.
        int orderStatus = -1;
        if (traceSameShowHistoryBean.getLoadInfo() != null) {
            orderStatus = traceSameShowHistoryBean.getLoadInfo().getOrderStatus();
            traceSameShowHistoryBean.getLoadInfo().getTruckInfo();
            TraceSameShowHistoryBean.LoadInfoEntity.Position loadingInfo = traceSameShowHistoryBean.getLoadInfo().getLoadingInfo(); // 装货
            TraceSameShowHistoryBean.LoadInfoEntity.Position unloadInfo = traceSameShowHistoryBean.getLoadInfo().getUnloadInfo();// 卸货
            // A missing loading or unloading position keeps the last known one.
            if (loadingInfo != null) loadLocation = new MBLatLng(DataFormatUtil.stringToDouble(loadingInfo.getLat()), DataFormatUtil.stringToDouble(loadingInfo.getLon()));
            if (unloadInfo != null) unloadLocation = new MBLatLng(DataFormatUtil.stringToDouble(unloadInfo.getLat()), DataFormatUtil.stringToDouble(unloadInfo.getLon()));
        }

        // 坐标点
        List<List<TraceSameShowHistoryBean.TracePointEntity>> traces = traceSameShowHistoryBean.getTraces();
        if (traces != null) {
            // The start point is fixed from the first point of the first segment the first time it
            // is seen, and then kept across rounds. An empty or null first segment leaves it
            // unset. The future trace or a planned route only fill it if it is still null.
            if (traces.size() > 0 && traces.get(0) != null && traces.get(0).size() > 0 && startLocation == null) {
                startLocation = new MBLatLng(DataFormatUtil.stringToDouble(traces.get(0).get(0).getLat()), DataFormatUtil.stringToDouble(traces.get(0).get(0).getLon()));
            }
            showHistoryLine(traces);
        }

        // 起点图标
        showPointMarker(orderStatus, START_TYPE, START, startLocation);

        // The fit is done here only when no future data is stored; otherwise showFuture fits after
        // adding its own points, so the first view covers both traces.
        if (traceSameShowFutureBean == null && isFirst) {
            setAllPointScale(allPoints);
            isFirst = false;
        }
    }

    /**
     * Picks the icon by type. The START type always uses the startLocation field, not the location
     * argument; the other types use the given location and label.
     */
    private void showPointMarker(int orderState, int type, String tipText, MBLatLng location) {
        if (type == START_TYPE) {// 起
            addPointMarker(startLocation, R.mipmap.icon_marker_short_distance_start, START);
        } else if (type == LOAD_TYPE) {
            addPointMarker(location, R.mipmap.icon_marker_short_distance_load, tipText);
        } else if (type == UNLOAD_TYPE) {
            addPointMarker(location, R.mipmap.icon_marker_short_distance_unload, tipText);
        }
    }


    /**
     * Draws each non-empty segment as a separate line and adds its points to allPoints. Every
     * point gets texture index 6, the grey image in lineShowWithRoadCondition, so the driven path
     * is uniformly grey; null or empty segments are skipped, and gaps between segments are not
     * joined.
     */
    private void showHistoryLine(List<List<TraceSameShowHistoryBean.TracePointEntity>> listList) {
        int segmentCount = listList.size();
        for (int i = 0; i < segmentCount; i++) {
            List<TraceSameShowHistoryBean.TracePointEntity> list = listList.get(i);
            if (list == null || list.size() == 0) {
                continue;
            }
            int pointCount = list.size();
            List<MBLatLng> points = new ArrayList<>();
            List<Integer> roadCondition = new ArrayList<>();
            for (int j = 0; j < pointCount; j++) {
                TraceSameShowHistoryBean.TracePointEntity point = list.get(j);
                MBLatLng mbLatLng = new MBLatLng(DataFormatUtil.stringToDouble(point.getLat()), DataFormatUtil.stringToDouble(point.getLon()));
                points.add(mbLatLng);
                allPoints.add(mbLatLng);
                roadCondition.add(6);
            }
            lineShowWithRoadCondition(points, roadCondition);
        }
    }


    /**
     * Builds a marker from an inflated icon-and-text view; it returns null and adds nothing when
     * the position is unknown.
     */
    private IMapMarker addPointMarker(MBLatLng latLng, int backgroundId, String showText) {
        if (latLng == null) {
            return null;
        }
        MBMarkerOptions options = MBMarkerOptions.build();
        View markerView = LayoutInflater.from(mContext).inflate(R.layout.view_marker_start_load_unload, mapContainer, false);
        ImageView ivStartLoadUnload = markerView.findViewById(R.id.iv_start_load_unload_icon);
        TextView tvStartLoadUnloadText = markerView.findViewById(R.id.tv__start_load_unload_text);
        Drawable drawable = ContextCompat.getDrawable(mContext, backgroundId);
        ivStartLoadUnload.setImageDrawable(drawable);
        tvStartLoadUnloadText.setText(showText);
        // Anchor (0.5, 0.8) places the map point at the horizontal centre, 80% of the way down the
        // marker view.
        options.mbLatLng(latLng).anchor(new PointF(0.5f, 0.8f)).view(markerView);
        return mMapView.addMarker(options, mContext);
    }


    /**
     * Chooses how the remaining route is shown from a degradation flag: the server's flag when
     * present, else 1 when no trace is sent, else 0. Flag 0 draws the server trace and car bubble,
     * flag 1 plans a route locally, and any other value draws no route; weather and the
     * load/unload markers are handled in every case.
     */
    private void showFuture(TraceSameShowFutureBean traceSameShowFutureBean) {
        int degradation = 0;
        if (traceSameShowFutureBean.getDegradation() != null) {
            degradation = traceSameShowFutureBean.getDegradation().getFlag();
        } else if (traceSameShowFutureBean.getTraces() == null) {
            degradation = 1;
        }
        int orderStatus = -1;
        if (traceSameShowFutureBean.getLoadInfo() != null) {
            orderStatus = traceSameShowFutureBean.getLoadInfo().getOrderStatus();
            truckInfo = traceSameShowFutureBean.getLoadInfo().getTruckInfo(); // 车
            TraceSameShowFutureBean.LoadInfoEntity.Position loadingInfo = traceSameShowFutureBean.getLoadInfo().getLoadingInfo(); // 装货
            TraceSameShowFutureBean.LoadInfoEntity.Position unloadInfo = traceSameShowFutureBean.getLoadInfo().getUnloadInfo();// 卸货
            // A missing loading or unloading position keeps the last known one.
            if (loadingInfo != null) loadLocation = new MBLatLng(DataFormatUtil.stringToDouble(loadingInfo.getLat()), DataFormatUtil.stringToDouble(loadingInfo.getLon()));
            if (unloadInfo != null) unloadLocation = new MBLatLng(DataFormatUtil.stringToDouble(unloadInfo.getLat()), DataFormatUtil.stringToDouble(unloadInfo.getLon()));
        }

        if (degradation == 0) {
            List<MBLatLng> pointList = new ArrayList<>();
            if (traceSameShowFutureBean.getTraces() != null && traceSameShowFutureBean.getRoadConditions() != null) {
                // Only the first trace point can fix the start, and only if history did not supply
                // one, either earlier in this redraw or in a past round.
                if (traceSameShowFutureBean.getTraces().size() > 0 && startLocation == null) {
                    startLocation = new MBLatLng(DataFormatUtil.stringToDouble(traceSameShowFutureBean.getTraces().get(0).getLat()), DataFormatUtil.stringToDouble(traceSameShowFutureBean.getTraces().get(0).getLon()));
                }
                // The line needs both traces and road conditions; if either is missing, pointList
                // stays empty and the car angle falls back to the truck angle or 0.
                pointList = showFutureLine(traceSameShowFutureBean.getTraces(), traceSameShowFutureBean.getRoadConditions());
            }
            if (traceSameShowFutureBean.getLatestLocation() != null) {
                addLatestLocationMarker(traceSameShowFutureBean.getLatestLocation(), pointList);
            }

            if(isFirst){
                setAllPointScale(allPoints);
                isFirst = false;
            }

        } else if (degradation == 1) {
            if (traceSameShowFutureBean.getLoadInfo() != null) {
                // The planned route arrives through a listener, and it is drawn, with the first
                // camera fit, in dealRouteSearchResult.
                calculateGoToLoadingOrUnloading(orderStatus, traceSameShowFutureBean.getLoadInfo());
            }
        }
        if (traceSameShowFutureBean.getWeatherInfo() != null && traceSameShowFutureBean.getWeatherInfo().size() != 0) {
            setWeatherView(traceSameShowFutureBean.getWeatherInfo());
        }
        if (traceSameShowFutureBean.getLoadInfo() != null && traceSameShowFutureBean.getLoadInfo().getLoadUnloadPositionList() != null) {
            List<TraceSameShowFutureBean.LoadInfoEntity.Position> list = traceSameShowFutureBean.getLoadInfo().getLoadUnloadPositionList();
            setStartLoadUnloadPoint(list, orderStatus);
        }
    }

    /**
     * Builds the car bubble. The car position is updated only when both coordinates are present;
     * otherwise the last known carLocation is reused. With no bubbles info it returns null after
     * that update, and no marker is added.
     */
    private IMapMarker addLatestLocationMarker(TraceSameShowFutureBean.LatestLocation latestLocation, List<MBLatLng> pointList) {
        if (latestLocation.getLat() != null && latestLocation.getLon() != null) {
            carLocation = new MBLatLng(DataFormatUtil.stringToDouble(latestLocation.getLat()), DataFormatUtil.stringToDouble(latestLocation.getLon()));
        }
        MBMarkerOptions options = MBMarkerOptions.build();
        View markerView = LayoutInflater.from(mContext).inflate(R.layout.view_marker_latest_location_info, mapContainer, false);
        TextView tvLatestLocationText = markerView.findViewById(R.id.tv_latest_location_info_tip);
        TextView tvRemainRouteInfo = markerView.findViewById(R.id.tv_remain_route_info);
        LinearLayout llRemainLightInfo = markerView.findViewById(R.id.ll_remain_light_info);
        TextView tvRemainLightInfo = markerView.findViewById(R.id.tv_remain_light_info);
        TextView tvRemainRoadTollInfo = markerView.findViewById(R.id.tv_remain_road_toll_info);
        ImageView ivLatestLocationCar = markerView.findViewById(R.id.iv_latest_location_info_car);
        TraceSameShowFutureBean.LatestLocation.BubblesInfo bubblesInfo = latestLocation.getBubbles();
        if (bubblesInfo == null) return null;
        if (bubblesInfo.getShowTip() != null) {
            tvLatestLocationText.setVisibility(View.VISIBLE);
            tvLatestLocationText.setText(bubblesInfo.getShowTip());
        } else {
            tvLatestLocationText.setVisibility(View.GONE);
        }
        // Distance of 1000 metres or more shows truncated whole kilometres, so 2500 shows 2; below
        // that the raw string is shown in metres. Time in seconds: 5400 gives 1 hour 30 minutes,
        // 3600 gives just 1 hour, and 1799 gives 29 minutes. If either value is missing, the text
        // keeps its layout default.
        if (bubblesInfo.getRemainRouteDistance() != null && bubblesInfo.getRemainRouteTime() != null) {
            StringBuilder text = new StringBuilder();
            if (DataFormatUtil.stringToDouble(bubblesInfo.getRemainRouteDistance()) >= 1000) {
                text.append("剩余 ").append("<strong><font color='#1D64F6'>").append((int) (DataFormatUtil.stringToDouble(bubblesInfo.getRemainRouteDistance()) / 1000)).append("</font></strong> ").append("公里 ");
            } else {
                text.append("剩余 ").append("<strong><font color='#1D64F6'>").append(bubblesInfo.getRemainRouteDistance()).append("</font></strong> ").append("米 ");
            }
            if (DataFormatUtil.stringToDouble(bubblesInfo.getRemainRouteTime()) >= 60 * 60) {
                int hour = (int) (DataFormatUtil.stringToDouble(bubblesInfo.getRemainRouteTime()) / 3600.0);
                int minute = (int) ((DataFormatUtil.stringToDouble(bubblesInfo.getRemainRouteTime())) % (3600.0) / 60.0);
                if (minute == 0) {
                    text.append("<strong><font color='#1D64F6'>").append(hour).append("</font></strong> ").append("小时");
                } else {
                    text.append("<strong><font color='#1D64F6'>").append(hour).append("</font></strong> ").append("小时").append(" ").append("<strong><font color='#1D64F6'>").append(minute).append("</font></strong> ").append("分钟");
                }
            } else {
                text.append("<strong><font color='#1D64F6'>").append((int) (DataFormatUtil.stringToDouble(bubblesInfo.getRemainRouteTime()) / 60.0)).append("</font></strong> ").append("分钟");
            }
            tvRemainRouteInfo.setText(Html.fromHtml(text.toString()));
        }

        // Flag 0 hides the traffic-light row, and flag 1 with a non-negative count shows it; any
        // other combination leaves the layout default.
        if (bubblesInfo.getRemainLightNumberShow() == 0) {
            llRemainLightInfo.setVisibility(View.GONE);
        } else if (bubblesInfo.getRemainLightNumberShow() == 1 && bubblesInfo.getRemainLightNumber() >= 0) {
            llRemainLightInfo.setVisibility(View.VISIBLE);
            StringBuilder text = new StringBuilder();
            text.append("全程 ").append("<strong><font color='#1D64F6'>").append(bubblesInfo.getRemainLightNumber()).append("</font></strong> ");
            tvRemainLightInfo.setText(Html.fromHtml(text.toString()));
        }
        if (bubblesInfo.getRoadTollShow() == 0) {
            tvRemainRoadTollInfo.setVisibility(View.GONE);
        } else if (bubblesInfo.getRoadTollShow() == 1) {
            // A missing toll reads as 0 and a fractional one is truncated, so "123.8" shows ¥123.
            int toll = (bubblesInfo.getRoadToll() != null ? (int) DataFormatUtil.stringToDouble(bubblesInfo.getRoadToll()) : 0);
            tvRemainRoadTollInfo.setVisibility(View.VISIBLE);

            StringBuilder text = new StringBuilder();
            text.append("高速费约 ").append("<strong><font color='#1D64F6'>¥").append(toll).append("</font></strong>");
            tvRemainRoadTollInfo.setText(Html.fromHtml(text.toString()));
        }

        // Rotates only the car image, not the whole marker.
        double angle = calculateCarAngle(pointList);
        ivLatestLocationCar.setRotation((float) angle);

        options.mbLatLng(carLocation).anchor(new PointF(0.5f, 0.8f)).view(markerView);
        // zIndex 5 keeps the car above the route lines, which use 1.
        options.zIndex = 5;
        return mMapView.addMarker(options, mContext);
    }


    /**
     * Converts the trace to points and builds a parallel texture-index list: each road condition
     * writes its type into indices from startIndex up to, but not including, endIndex, and later
     * conditions overwrite earlier ones. Uncovered slots stay null and become 0, the blue texture.
     * Example: 5 points and one condition {1, 3, type 2} give [0, 2, 2, 0, 0]. endIndex must not
     * exceed the point count, or the array store throws.
     */
    private List<MBLatLng> showFutureLine(List<TraceSameShowFutureBean.PositionEntity> traces,List<TraceSameShowFutureBean.RoadCondition> roadConditions) {
        List<MBLatLng> points = new ArrayList<>();
        for (TraceSameShowFutureBean.PositionEntity entity : traces) {
            points.add(new MBLatLng(DataFormatUtil.stringToDouble(entity.getLat()), DataFormatUtil.stringToDouble(entity.getLon())));
        }
        allPoints.addAll(points);
        List<Integer> indexs = new ArrayList<>();
        Integer[] indexArray = new Integer[points.size()];
        for (TraceSameShowFutureBean.RoadCondition roadCondition : roadConditions) {
            int startIndex = roadCondition.getStartIndex();
            int endIndex = roadCondition.getEndIndex();
            int type = roadCondition.getType();
            for (int i = startIndex; i < endIndex; i++) {
                indexArray[i] = type;
            }
        }
        Collections.addAll(indexs, indexArray);
        for (int i = 0; i < indexs.size(); i++) {
            if (indexs.get(i) == null) {
                indexs.set(i, 0);
            }
        }
        lineShowWithRoadCondition(points, indexs);
        return points;
    }

    /**
     * Entries of type 0 set the loading position, with the last one winning; type 1 entries are
     * unloading stops, and other types are ignored. The load marker uses loadLocation even when no
     * type 0 entry is present, so an earlier position may be shown.
     */
    private void setStartLoadUnloadPoint(List<TraceSameShowFutureBean.LoadInfoEntity.Position> positions, int orderStatus) {
        List<TraceSameShowFutureBean.LoadInfoEntity.Position> unloadList = new ArrayList<>();
        for (int i = 0; i < positions.size(); i++) {
            TraceSameShowFutureBean.LoadInfoEntity.Position position = positions.get(i);
            int type = position.getType();
            if (type == 0) {
                loadLocation = new MBLatLng(DataFormatUtil.stringToDouble(position.getLat()), DataFormatUtil.stringToDouble(position.getLon()));
            } else if (type == 1) {
                unloadList.add(position); // 卸货在后面标注
            }
        }
        showPointMarker(orderStatus, LOAD_TYPE, LOAD, loadLocation);

        // A single stop is stored in unloadLocation and gets the plain label. Several stops get
        // numbered labels (UNLOAD + 1, UNLOAD + 2, ...) and leave unloadLocation unchanged. With
        // no stops, no unload marker is drawn.
        if (unloadList.size() == 1) {
            unloadLocation = new MBLatLng(DataFormatUtil.stringToDouble(unloadList.get(0).getLat()), DataFormatUtil.stringToDouble(unloadList.get(0).getLon()));
            showPointMarker(orderStatus, UNLOAD_TYPE, UNLOAD, unloadLocation);
        } else {
            for (int i = 0; i < unloadList.size(); i++) {
                TraceSameShowFutureBean.LoadInfoEntity.Position position = unloadList.get(i);
                MBLatLng point = new MBLatLng(DataFormatUtil.stringToDouble(position.getLat()), DataFormatUtil.stringToDouble(position.getLon()));
                showPointMarker(orderStatus, UNLOAD_TYPE, UNLOAD + (i + 1), point);
            }
        }


    }

    /**
     * A positive angle from the truck info wins. Otherwise the bearing between the first two line
     * points is used, and a non-positive result, or fewer than two points, gives 0. A null list
     * gives 0 without checking the truck angle.
     */
    private double calculateCarAngle(List<MBLatLng> pointList) {
        if (pointList == null) {
            return 0;
        }
        double angle = 0;
        if (truckInfo != null && DataFormatUtil.stringToDouble(truckInfo.getAngle()) > 0) {
            angle = DataFormatUtil.stringToDouble(truckInfo.getAngle());
        } else {
            if (pointList.size() >= 2) {
                angle = getAngle(pointList.get(1).getLatitude(), pointList.get(1).getLongitude(),
                        pointList.get(0).getLatitude(), pointList.get(0).getLongitude());
            }
            if (angle <= 0) {
                angle = 0;
            }
        }
        return angle;

    }

    /**
     * Computes the initial great-circle bearing from the "from" point to the "to" point with
     * atan2, in degrees between -180 and 180, then adds 180 to reverse it. Because
     * calculateCarAngle passes point 1 as "from" and point 0 as "to", the result is the heading
     * from the first point toward the second. Example: point 0 at (0, 0) and point 1 at (1, 0)
     * give a bearing of 180 and an angle of 360, due north.
     */
    private double getAngle(final double fromLatitude, final double fromLongitude, final double toLatitude, final double toLongitude) {
        // 三角函数需要弧度
        double fLat = Math.toRadians(fromLatitude);
        double fLon = Math.toRadians(fromLongitude);
        double tLat = Math.toRadians(toLatitude);
        double tLon = Math.toRadians(toLongitude);
        double dLon = tLon - fLon;
        double angle = 0;
        try {
            double y = Math.sin(dLon) * Math.cos(tLat);
            double x = Math.cos(fLat) * Math.sin(tLat) - Math.sin(fLat) * Math.cos(tLat) * Math.cos(dLon);
            double bearing = Math.atan2(y, x);
            bearing = Math.toDegrees(bearing);
            angle = bearing + 180;
            if (angle < 0) {
                angle += 360;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return angle;
    }

    /**
     * Fetches the route-search service only on first use and creates the vehicle info object once;
     * the car type comes from the truck type, or "1" when there is no truck info.
     */
    private void initCalculate(TraceSameShowFutureBean.LoadInfoEntity loadInfo) {
        if (iRouteSearch == null) {
            if (mbMapViewService != null) {
                iRouteSearch = mbMapViewService.getRouteSearchV2(mContext, mbBizModel);
            }
        }
        if (mbVehicleInfo == null) {
            mbVehicleInfo = new MBVehicleInfo();
        }
        if (loadInfo != null && loadInfo.getTruckInfo() != null) {
            mbVehicleInfo.carType = loadInfo.getTruckInfo().getType() + "";
        } else {
            mbVehicleInfo.carType = "1";
        }
    }


    /**
     * 规划车辆去装货地或卸货地的路线
     */
    private void calculateGoToLoadingOrUnloading(int orderStatus, TraceSameShowFutureBean.LoadInfoEntity loadInfo) {
        initCalculate(loadInfo);
        TraceSameShowFutureBean.LoadInfoEntity.TruckInfoEntity truckInfo = loadInfo.getTruckInfo(); // 车
        TraceSameShowFutureBean.LoadInfoEntity.Position loadingInfo = loadInfo.getLoadingInfo(); // 装货
        TraceSameShowFutureBean.LoadInfoEntity.Position unloadInfo = loadInfo.getUnloadInfo();// 卸货
        MBLatLng start = carLocation;
        MBLatLng end = unloadLocation;
        if (loadInfo.getTruckInfo() != null) {
            start = new MBLatLng(DataFormatUtil.stringToDouble(truckInfo.getLat()), DataFormatUtil.stringToDouble(truckInfo.getLon()));
            carLocation = start;
        }

        if (orderStatus == 20 || orderStatus == 30 || orderStatus == 35) {
            end = loadLocation;
            if (loadInfo.getLoadingInfo() != null) {
                end = new MBLatLng(DataFormatUtil.stringToDouble(loadingInfo.getLat()), DataFormatUtil.stringToDouble(loadingInfo.getLon()));
                loadLocation = end;
            }
        } else {
            if (loadInfo.getUnloadInfo() != null) {
                end = new MBLatLng(DataFormatUtil.stringToDouble(unloadInfo.getLat()), DataFormatUtil.stringToDouble(unloadInfo.getLon()));
                unloadLocation = end;
            }
        }
        IRouteSearch.DriveRouteQuery reQuery = new IRouteSearch.DriveRouteQuery(start, end);
        reQuery.setCarType(0);
        // The result comes back through this listener; an empty path list only logs, and a result
        // draws on top of whatever the map holds at that moment.
        iRouteSearch.calculateDriveRoute(reQuery, new IRouteSearch.OnDriveRouteSearchListener() {
            @Override
            public void onDriveRouteSearched(MBDriveRouteResult driveRouteResult, String dirType, int errorCode) {
                // 没有路径时只记录日志
                if (driveRouteResult.getPaths().isEmpty()) {
                    Ymmlog.i(TAG, "driveRouteResult is null");
                    return;
                }
                List<MBDrivePath> routeList = driveRouteResult.getPaths();
                dealRouteSearchResult(routeList, true, orderStatus);

            }
        });
    }


    /**
     * 以单一颜色展示路线
     */
    private void lineShow(List<MBLatLng> pointList) {
        // Draws the points as one plain grey line, 9dp wide, at zIndex 1; the list must hold at
        // least one point, since its first and last entries become the line ends.
        MBPolylineOptions options = MBPolylineOptions.build();

        options.setColor(Color.parseColor("#FFACACAC"));
        options.setWidth(ScreenUtil.dp2px(mContext,9));
        options.setPoints(pointList);
        options.start = new MBLatLng(pointList.get(0).getLatitude(), pointList.get(0).getLongitude());
        options.end = new MBLatLng(pointList.get(pointList.size()-1).getLatitude(), pointList.get(pointList.size()-1).getLongitude());
        options.zIndex = 1;
        mMapView.addPolyline(options);
    }

    /**
     * Draws one textured line, 18dp wide, where indexList gives, for each point, which of the
     * seven bitmaps to use, so both lists carry one entry per point. The bitmaps are decoded again
     * on every call, and a null or empty point list draws nothing.
     */
    private void lineShowWithRoadCondition(List<MBLatLng> pointList,List<Integer> indexList) {
        if (pointList == null || pointList.isEmpty()) return;
        MBPolylineOptions options = MBPolylineOptions.build();
        Bitmap greyIcon = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_route_line_grey);
        Bitmap lightGreenIcon = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_route_line_light_green);
        Bitmap lightSlowIcon = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_route_line_light_slow);
        Bitmap lightGrayredIcon = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_route_line_light_grayred);
        Bitmap lightSeriousIcon = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_route_line_light_serious);
        Bitmap lightBlueIcon = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_route_line_light_blue);
        Bitmap blueIcon = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_route_line_blue);
        // 纹理下标 0-6 依次对应下面的图片
        List<Bitmap> icons = new ArrayList<>();
        icons.add(blueIcon);
        icons.add(lightGreenIcon);
        icons.add(lightSlowIcon);
        icons.add(lightGrayredIcon);
        icons.add(lightSeriousIcon);
        icons.add(lightBlueIcon);
        icons.add(greyIcon);
        options.setCustomTextureList(icons);
        options.setCustemTextureIndexs(indexList);
        options.isUseTexture = true;

        options.setWidth(ScreenUtil.dp2px(mContext, 18));
        options.setPoints(pointList);
        options.start = new MBLatLng(pointList.get(0).getLatitude(), pointList.get(0).getLongitude());
        options.end = new MBLatLng(pointList.get(pointList.size() - 1).getLatitude(), pointList.get(pointList.size() - 1).getLongitude());
        options.zIndex = 1;
        mMapView.addPolyline(options);

    }


    /**
     * Fits the camera to the given points with 100dp padding on three sides and 400dp on the
     * fourth.
     */
    private void setAllPointScale(List<MBLatLng> pointList) {
        mMapView.newLatLngBoundsRect(ScreenUtil.dp2px(mContext, 100), ScreenUtil.dp2px(mContext, 100), ScreenUtil.dp2px(mContext, 100),
                ScreenUtil.dp2px(mContext, 400), pointList);
    }

    /**
     * Scans the messages in order: null ones are skipped, a message without 雨 hides the rain
     * overlay and stops the clouds, and the first message containing 雨 shows the overlay and ends
     * the scan. A rain message therefore always wins, but a non-rain message before it resets
     * weatherShowing and restarts the animation. With only non-rain messages the overlay ends
     * hidden; with only null ones it is left as it was.
     */
    private void setWeatherView(List<TraceSameShowFutureBean.WeatherInfo> weatherInfo) {
        for (TraceSameShowFutureBean.WeatherInfo info : weatherInfo) {
            if (info.getWeatherMessage() == null) {
                continue;
            }
            if (!info.getWeatherMessage().contains("雨")) {
                weatherShowing = false;
                rainLav.setVisibility(View.GONE);
                rainBgIv.setVisibility(View.GONE);
                cloud1.setVisibility(View.GONE);
                cloud2.setVisibility(View.GONE);
                closeCloudAnimation();
                continue;
            }
            if (!weatherShowing) {// 显示雨天效果
                weatherShowing = true;
                rainLav.setVisibility(View.VISIBLE);
                rainLav.setAnimation(R.raw.rain);
                rainLav.loop(true);
                rainLav.playAnimation();
                rainBgIv.setVisibility(View.VISIBLE);
                cloud1.setVisibility(View.VISIBLE);
                cloud2.setVisibility(View.VISIBLE);
                startCloudAnimation();
            }
            return;
        }

    }

    /**
     * Each cloud gets its own Animation instance from the same resource, so the two views animate
     * independently; the linear interpolator keeps the speed constant.
     */
    private void startCloudAnimation() {
        Animation cloudAnimation = AnimationUtils.loadAnimation(mContext, R.anim.cloud_anim);
        LinearInterpolator lin = new LinearInterpolator();
        cloudAnimation.setInterpolator(lin);
        cloud1.startAnimation(cloudAnimation);

        Animation cloudAnimation2 = AnimationUtils.loadAnimation(mContext, R.anim.cloud_anim);
        LinearInterpolator lin2 = new LinearInterpolator();
        cloudAnimation2.setInterpolator(lin2);
        cloud2.startAnimation(cloudAnimation2);
    }

    /**
     * Stops any running cloud animation; the views' visibility is left to the caller.
     */
    private void closeCloudAnimation() {
        if (cloud1.getAnimation() != null) {
            cloud1.clearAnimation();
        }
        if (cloud2.getAnimation() != null) {
            cloud2.clearAnimation();
        }
    }

    /**
     * Stretches both cloud images to the full screen width; it runs in the constructor, so the
     * sizes are set before the overlay can show.
     */
    private void setCloudViewParam() {
        int width = ScreenUtil.getScreenWidth(mContext);
        ViewGroup.LayoutParams params1 = cloud1.getLayoutParams();
        params1.width = width;
        cloud1.setLayoutParams(params1);
        cloud1.setMaxWidth(width);
        ViewGroup.LayoutParams params2 = cloud2.getLayoutParams();
        params2.width = width;
        cloud2.setLayoutParams(params2);
        cloud2.setMaxWidth(width);
    }

    @Override
    public View getView() {
        // Every call shows the view. The first call after the map has loaded also clears the flag.
        if(isInit){
            isInit = false;
            mView.setVisibility(View.VISIBLE);
        }else {
            mView.setVisibility(View.VISIBLE);
        }
        return mView;
    }

    /**
     * Destroys the map view and cancels the polling task, so no further rounds are scheduled.
     */
    @Override
    public void dispose() {
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (mAction != null) {
            MBSchedulers.computation().cancel(mAction);
        }
    }


    /**
     * Builds the map at once when the plugin is already loaded, otherwise after an asynchronous
     * plugin load. On a load failure only a toast is shown: no map is created, and polling never
     * starts.
     */
    public void loadMapView(final Context context, final Map params) {
        if (ApiManager.getImpl(IPluginController.class).hasLoadedPlugin(HCB_AMAP_PLUGIN_PACKAGE)) {
            fillMapView(params);
        } else {
            ApiManager.getImpl(IPluginController.class).loadPluginAsync(HCB_AMAP_PLUGIN_PACKAGE, new IPluginController.OnPluginLoadListener() {
                @Override
                public void onLoadFinish(String pluginId) {
                    fillMapView(params);
                }

                @Override
                public void onLoadFail(String pluginId, String msg) {
                    Toast.makeText(context, "地图插件加载失败，请退出页面重试", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Creates the map and makes the root view visible.
     */
    private void fillMapView(Map params) {
        initView(params);
        if (mView != null) {
            mView.setVisibility(View.VISIBLE);
        } else {
            mView.setVisibility(View.GONE);
        }
    }

    /**
     * 解析一个规划得到的路线
     *
     */
    public void dealRouteSearchResult(List<MBDrivePath> routePath, boolean isOpenSetting, int orderStatus) {
        if(routePath==null||routePath.isEmpty()){
            return;
        }
        MBDrivePath tPath = routePath.get(0);
        if (tPath == null) {
            return;
        }
        List<MBLatLng> lineList = new ArrayList<>();// 将所有MBLatLng放在一个集合中，用来进行画线
        List<Integer> indexList = new ArrayList();
        List<MBDriveStep> steps = tPath.getSteps();
        if (steps != null && !steps.isEmpty()) {
            for (MBDriveStep driveStep : steps) {
                if (driveStep != null && driveStep.getPolyline() != null) {
                    List<MBTMC> list = driveStep.getTMCs();
                    if (list == null) {
                        continue;
                    }
                    for (MBTMC mbtmc : list) {
                        if (mbtmc != null && mbtmc.getPolyline() != null && mbtmc.getStatus() != null) {
                            List<MBLatLng> polyPointList = mbtmc.getPolyline();
                            lineList.addAll(polyPointList);
                            int pointSize = polyPointList.size();
                            for (int i = 0; i < pointSize; i++) {
                                int status = 1;
                                if(mbtmc.getStatus()!=null){
                                    status = getTrafficStatus(mbtmc.getStatus());
                                }
                                indexList.add(status);
                            }
                        }
                    }
                }
            }
        }

        // The route start becomes the start marker only if neither trace supplied one.
        if(startLocation==null&&!lineList.isEmpty()){
            startLocation = new MBLatLng(lineList.get(0).getLatitude(), lineList.get(0).getLongitude());
        }

        // A synthetic bubble carries only the path distance and duration, so the car marker shows
        // remaining distance and time; because it has no position, addLatestLocationMarker keeps
        // the carLocation set before planning.
        TraceSameShowFutureBean.LatestLocation latestLocation = new TraceSameShowFutureBean.LatestLocation();
        TraceSameShowFutureBean.LatestLocation.BubblesInfo bubblesInfo = new TraceSameShowFutureBean.LatestLocation.BubblesInfo();
        bubblesInfo.setRemainRouteDistance(String.valueOf(tPath.getDistance()));
        bubblesInfo.setRemainRouteTime(String.valueOf(tPath.getDuration()));
        latestLocation.setBubbles(bubblesInfo);

        allPoints.addAll(lineList);
        lineShowWithRoadCondition(lineList, indexList);
        showPointMarker(orderStatus, START_TYPE, START, startLocation);
        addLatestLocationMarker(latestLocation, lineList);
        // In degraded mode the first camera fit happens here, once the route points are in
        // allPoints.
        if(isFirst){
            setAllPointScale(allPoints);
            isFirst = false;
        }

    }

    /**
     * Maps a traffic status string to a texture index for lineShowWithRoadCondition in two steps.
     * 拥堵 gives 3 and 缓行 gives 2; 畅通 and any unrecognised string give 5, the light blue texture; 未知
     * gives 0, the blue texture. Example: 畅通 becomes 1 in the first switch, then 5 in the second.
     */
    private int getTrafficStatus(String state) {
        int status = 0;
        switch (state) {
            case "拥堵":
                status = 3;
                break;
            case "缓行":
                status = 2;
                break;
            case "畅通":
                status = 1;
                break;
            case "未知":
                status = 0;
                break;
            default:
                status = -1;
                break;
        }
        switch (status) {
            case 1:// "畅通"
                status = 5;
                break;
            case 2:// "缓行"
                status = 2;
                break;
            case 3:// 拥堵
                status = 3;
                break;
            case 0:// 未知
                status = 0;
                break;
            default:
                status = 5;
                break;
        }
        return status;
    }

    public void onCreate(PlatformViewManager.PlatformViewOwner platformViewOwner) {

    }

    /**
     * Resumes the map and lets the next tick send requests again; with no map yet, the pause flag
     * is left as it is.
     */
    public void onResume(PlatformViewManager.PlatformViewOwner platformViewOwner) {
        if(mMapView!=null){
            mMapView.onResume();
            isPagePause = false;
        }
    }

    public void onPause(PlatformViewManager.PlatformViewOwner platformViewOwner) {

    }

    /**
     * Stops new rounds while hidden without cancelling the schedule, and resets the failure count
     * and rain state so the next rain message redraws the overlay.
     */
    public void onStop(PlatformViewManager.PlatformViewOwner platformViewOwner) {
        if(mMapView!=null){
            isPagePause = true;
        }
        failCount = 0;
        weatherShowing = false;
        closeCloudAnimation();
    }

    /**
     * Destroys the map and resets the same state as onStop; the polling task is cancelled only in
     * dispose.
     */
    public void onDestroy(PlatformViewManager.PlatformViewOwner platformViewOwner) {
        if(mMapView!=null){
            mMapView.onDestroy();
        }
        failCount = 0;
        weatherShowing = false;
        closeCloudAnimation();
    }

    /**
     * Dispatches on the map's methodName entry; only "locationCenter" does anything.
     */
    public void onRefresh(PlatformViewManager.PlatformViewOwner platformViewOwner, Map<?, ?> map){
        String methodName = (String) map.get("methodName");
        if("locationCenter".equals(methodName)){
            localCenter();
        }
    }

}
