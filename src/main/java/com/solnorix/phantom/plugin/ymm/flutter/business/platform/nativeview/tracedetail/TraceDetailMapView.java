/*
 * Displays a freight trace on a native map embedded as a Thresh platform view. The constructor
 * inflates a layout and calls loadMapView, which goes straight to fillMapView when the map plugin
 * is already loaded and otherwise waits for an async plugin load. initView then creates the map
 * through IMapService, and only once the map reports loaded does initData draw the load and unload
 * markers, the car marker, the history polyline and a wave around the car, then fit the camera to
 * every point. The fields loadLocation, unloadLocation and carLocation are filled during initData
 * and read afterwards by the heading fallback, the wave and localCenter. Host lifecycle calls are
 * forwarded to mMapView once it exists.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.tracedetail;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.solnorix.phantom.plugin.amap.service.bean.MBBizModel;
import com.solnorix.phantom.plugin.amap.service.bean.MBCameraUpdate;
import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;
import com.solnorix.phantom.plugin.amap.service.bean.MBMarkerOptions;
import com.solnorix.phantom.plugin.amap.service.bean.MBPolylineOptions;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapMarker;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapService;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapView;
import com.solnorix.phantom.plugin.amap.service.interfaces.ISmotthMoveMarker;
import com.solnorix.phantom.plugin.ymm.flutter.R;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.utils.wave.CircleInf;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.utils.wave.WaveColor;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.utils.wave.WaveUtils;
import com.solnorix.phantom.plugin.ymm.flutter.utils.DataFormatUtil;
import com.solnorix.phantom.plugin.ymm.flutter.utils.ScreenUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.JsonUtil;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.plugin.service.IPluginController;

import io.manbang.frontend.thresh.definitions.PlatformViewManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TraceDetailMapView implements PlatformViewManager.ThreshPlatformView {

    /**
     * Package name of the map plugin that must be loaded before IMapService can create a map view.
     */
    public static final String HCB_AMAP_PLUGIN_PACKAGE = "com.solnorix.phantom.plugin.ymm.map";
    public static final String TAG = "TraceDetailMapView";
    /**
     * Set to true in the map-loaded callback and cleared again by getView.
     */
    boolean isInit;
    private IMapService mbMapViewService;
    private Context mContext;
    private FrameLayout mapContainer;
    private View mView;
    private IMapView mMapView;
    /**
     * First start city's coordinates, set by addLoadLoc; read by the heading fallback in
     * addLocationInfo.
     */
    private MBLatLng loadLocation;

    /**
     * Last end city's coordinates, set by addUnloadLoc.
     */
    private MBLatLng unloadLocation;

    /**
     * Current truck position; stays null unless both the current position info and the position
     * list are present, and is read by addWave and localCenter.
     */
    private MBLatLng carLocation;

    private ISmotthMoveMarker iSmotthMoveMarker;


    public TraceDetailMapView(Context context, Map params) {
        mContext = context;
        // mapContainer is still null here, so the layout is inflated without a parent, and the
        // container is then looked up inside the inflated view.
        mView = LayoutInflater.from(context).inflate(R.layout.layout_trace_detail_map_view, mapContainer, false);
        mapContainer = mView.findViewById(R.id.mapContainer);
        // Map setup may finish in this call or later, after the plugin loads asynchronously.
        loadMapView(context, params);
    }


    public void initView(Map params) {
        // With no service implementation, nothing is created and mMapView stays null, so every
        // lifecycle forward and localCenter becomes a no-op.
        mbMapViewService = ApiManager.getImpl(IMapService.class);
        if (mbMapViewService == null) {
            return;
        }
        MBBizModel model = new MBBizModel();
        //页面名称
        model.setPageName("traceDetail");
        //模块名称
        model.setModuleName("order");
        //业务名称
        model.setBizName("platform");
        mMapView = mbMapViewService.getMapView(mContext, model);
        mapContainer.addView(mMapView.getMapView());
        mMapView.onCreate(null);
        // All work that needs a ready map runs in this callback, so markers and lines are added
        // only after the map has loaded.
        mMapView.setOnMapLoadedListener(() -> {
            //地图初始化完成
            isInit = true;
            //设置背景模式
            mMapView.setMapBackground(4, mContext);
            // Puts the map's centre point halfway across and a third of the way down; on a
            // 1080x1920 screen that is (540, 640).
            int pointY = ScreenUtil.getScreenHeight(mContext) / 3;
            int pointX = ScreenUtil.getScreenWidth(mContext) / 2;
            mMapView.setPointToCenter(pointX, pointY);


            mMapView.setGestureScaleByMapCenter(true);//设置以地图中心为基准点缩放
            mMapView.setRotateGesturesEnabled(false);//设置地图是否可以通过双指旋转
            mMapView.setTiltGesturesEnabled(false);//设置地图是否可以倾斜
            mMapView.setZoomControlsEnabled(false);//设置地图是否显示缩放控件（缩放的+与-号）
            mMapView.setMyLocationButtonEnabled(false);//设置地图默认的定位按钮是否显示
            mMapView.setScaleControlsEnabled(true);//更改地图比例尺控件显示状态
            initData(params);
        });
    }

    private void initData(Map params) {
        // The nested "params" map is serialized back to JSON with Gson and parsed into a typed
        // TraceDetailBean, which turns the generic map into bean fields.
        Map backData = (Map) params.get("params");
        Gson gson = new Gson();
        String backStr = gson.toJson(backData);
        // Collects every drawn coordinate so the final camera fit can include load points, unload
        // points, the car and the history track.
        List<MBLatLng> pointsList = new ArrayList<>();
        TraceDetailBean bean = JsonUtil.fromJson(backStr, TraceDetailBean.class);
        if (bean.getCargoInfo() != null) {
            List<MBLatLng> loadingLoc = addLoadLoc(bean.getCargoInfo());//装货点集合
            List<MBLatLng> unloadingLoc = addUnloadLoc(bean.getCargoInfo());//卸货点集合
            pointsList.addAll(loadingLoc);
            pointsList.addAll(unloadingLoc);
        }
        // The car marker needs the position list too, because addLocationInfo may take the car's
        // heading from its last two entries.
        if (bean.getCurrentPositionInfo() != null && bean.getPositionList() != null) {
            addLocationInfo(bean.getCurrentPositionInfo(), bean.getPositionList());//车辆位置点
            pointsList.add(carLocation);
        }
        // A track line is drawn only when there are at least two history points, so lineShow
        // always receives a non-empty list.
        if (bean.getPositionList() != null && bean.getPositionList().size() > 1) {
            List<TraceDetailBean.PositionList> positionList = bean.getPositionList();//历史轨迹点
            if (positionList.size() != 0) {
                List<MBLatLng> routePoints = new ArrayList<>();
                for (TraceDetailBean.PositionList latLng : positionList) {
                    routePoints.add(new MBLatLng(DataFormatUtil.stringToDouble(latLng.getLatitude()), DataFormatUtil.stringToDouble(latLng.getLongitude())));
                }
                lineShow(routePoints);
                pointsList.addAll(routePoints);
            }
        }
        // Frames all collected points, using three paddings of 140dp and one of 340dp converted to
        // pixels for this screen.
        mMapView.newLatLngBoundsRect(ScreenUtil.dp2px(mContext, 140), ScreenUtil.dp2px(mContext, 140), ScreenUtil.dp2px(mContext, 140), ScreenUtil.dp2px(mContext, 340), pointsList);
        addWave(params);
    }

    private void addWave(Map params) {
        WaveUtils waveUtils = new WaveUtils(mContext);
        waveUtils.setFillColor(new WaveColor(250, 135, 30));
        waveUtils.setCircleInf(new CircleInf(5, 23, 100));
        // The wave animation is centred on carLocation, which initData has set by this point only
        // when position data was present.
        waveUtils.addWaveAnimation(carLocation, mMapView);
    }

    //定位键按钮点击
    public void localCenter() {
        // Before the map exists there is nothing to move, so the call is ignored.
        if (mMapView == null) {
            return;
        }
        MBCameraUpdate mbCameraUpdate = MBCameraUpdate.build();
        mbCameraUpdate.setTarget(carLocation);
        mMapView.animateCamera(mbCameraUpdate);
    }


    /**
     * 车辆点
     *
     * @param points
     */
    private void addCurrentPosition(List<MBLatLng> points) {
        if (points != null) {
            iSmotthMoveMarker.setPoints(points);
        }
        iSmotthMoveMarker.setTotalDuration(8);
        iSmotthMoveMarker.setPosition(carLocation);
    }

    /**
     * 起始点
     */
    private List<MBLatLng> addLoadLoc(TraceDetailBean.CargoInfo loc) {
        // Expects at least one start city, because get(0) throws on an empty list; every start
        // city gets a load marker.
        ArrayList<TraceDetailBean.CargoInfo.StartCity> startCityList = loc.getStartCityList();
        loadLocation = new MBLatLng(DataFormatUtil.stringToDouble(startCityList.get(0).getLatitude()), DataFormatUtil.stringToDouble(startCityList.get(0).getLongitude()));
        List<MBLatLng> loadingPoints = new ArrayList<>();
        for (TraceDetailBean.CargoInfo.StartCity latLng : startCityList) {
            MBLatLng mbLatLng = new MBLatLng(DataFormatUtil.stringToDouble(latLng.getLatitude()), DataFormatUtil.stringToDouble(latLng.getLongitude()));
            addMBMarker(mbLatLng, R.mipmap.icon_marker_load, R.mipmap.icon_marker_load_ring, latLng.getSimpleAddress());
            loadingPoints.add(mbLatLng);
        }
        return loadingPoints;
    }

    /**
     * 目的点
     */
    private List<MBLatLng> addUnloadLoc(TraceDetailBean.CargoInfo loc) {
        ArrayList<TraceDetailBean.CargoInfo.EndCity> endCityList = loc.getEndCityList();
        // The last entry of the end-city list is kept as the unload location, while a marker is
        // still added for every end city.
        unloadLocation = new MBLatLng(DataFormatUtil.stringToDouble(endCityList.get(endCityList.size() - 1).getLatitude()), DataFormatUtil.stringToDouble(endCityList.get(endCityList.size() - 1).getLongitude()));
        List<MBLatLng> unloadingPoints = new ArrayList<>();
        for (TraceDetailBean.CargoInfo.EndCity latLng : endCityList) {
            MBLatLng mbLatLng = new MBLatLng(DataFormatUtil.stringToDouble(latLng.getLatitude()), DataFormatUtil.stringToDouble(latLng.getLongitude()));
            addMBMarker(mbLatLng, R.mipmap.icon_marker_unload, R.mipmap.icon_marker_unload_ring, latLng.getSimpleAddress());
            unloadingPoints.add(mbLatLng);
        }
        return unloadingPoints;
    }

    /**
     * 位置信息
     */
    private void addLocationInfo(TraceDetailBean.CurrentPositionInfo loc, List<TraceDetailBean.PositionList> positionList) {
        carLocation = new MBLatLng(DataFormatUtil.stringToDouble(loc.getLatitude()), DataFormatUtil.stringToDouble(loc.getLongitude()));
        MBMarkerOptions options;
        options = MBMarkerOptions.build();
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_marker_location_info, mapContainer, false);
        TextView locationInfoLoc = view.findViewById(R.id.tv_location_info_loc);
        TextView locationInfoDesc = view.findViewById(R.id.tv_location_info_desc);
        ImageView locationInfoCar = view.findViewById(R.id.iv_location_info_car);
        locationInfoLoc.setText(loc.getAddress());
        locationInfoLoc.setMaxEms(15);
        locationInfoLoc.setMaxLines(1);
        locationInfoLoc.setEllipsize(TextUtils.TruncateAt.END);
        locationInfoDesc.setText(loc.getDesc());
        locationInfoDesc.setMaxEms(15);
        locationInfoDesc.setMaxLines(1);
        locationInfoDesc.setEllipsize(TextUtils.TruncateAt.END);
        // A positive truck angle from the data is used as is; zero or a negative value means the
        // heading is computed instead.
        if (loc.getTruckAngle() > 0) {
            locationInfoCar.setRotation(loc.getTruckAngle());
        } else {
            double angle = 0;
            int positionListSize = positionList.size();
            // getAngle runs from the last point back to the one before it, and its +180 flips that
            // into the direction of travel. For example, if the second-last point lies due south
            // of the last point, the raw bearing is 180 and the car is rotated to 360, pointing
            // north.
            if (positionListSize >= 2) {
                angle = getAngle(DataFormatUtil.stringToDouble(positionList.get(positionListSize - 1).getLatitude()),
                        DataFormatUtil.stringToDouble(positionList.get(positionListSize - 1).getLongitude()),
                        DataFormatUtil.stringToDouble(positionList.get(positionListSize - 2).getLatitude()),
                        DataFormatUtil.stringToDouble(positionList.get(positionListSize - 2).getLongitude()));
            } else if (loadLocation != null && unloadLocation != null) {
                // Falls back to the heading from the load point toward the unload point. This
                // needs addLoadLoc and addUnloadLoc to have run first, so cargo info is handled
                // before the current position in initData. Without cargo info the car is not
                // turned.
                angle = getAngle(unloadLocation.latitude, unloadLocation.longitude, loadLocation.latitude, loadLocation.longitude);
            }
            locationInfoCar.setRotation((float) angle);
        }
        options.mbLatLng(carLocation)
                .anchor(new PointF(0.5f, 0.7f))
                .view(view);
        mMapView.addMarker(options, mContext);
    }

    /**
     * Spherical initial-bearing formula, giving degrees clockwise from north. The +180 reverses
     * the bearing into 0..360. For example, when the target is due north, longitude1 is 0 and
     * latitude1 is positive, so atan2 gives 0 and the result is 180.
     */
    private double getAngle(double fromLat, double fromLong, double toLat, double toLong) {
        // 三角函数需要弧度
        double lfromLat = Math.toRadians(fromLat);
        double ltoLat = Math.toRadians(toLat);
        double longitude = Math.toRadians(toLong - fromLong);
        double angle = 0;
        try {
            //纬度
            double latitude1 = Math.cos(lfromLat) * Math.sin(ltoLat) - Math.sin(lfromLat) * Math.cos(ltoLat) * Math.cos(longitude);
            //经度
            double longitude1 = Math.sin(longitude) * Math.cos(ltoLat);
            //角度
            angle = Math.atan2(longitude1, latitude1);
            //转换到360度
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
     * 创建一个原生标记，并添加到地图上
     *
     * @param latLng      位置信息
     * @param iconSmall   小标
     * @param splashChild 闪动层图标
     */
    private IMapMarker addMBMarker(MBLatLng latLng, int iconSmall, int splashChild, String detailInfo) {
        // A null position yields no marker and a null result.
        if (latLng == null) {
            return null;
        }
        MBMarkerOptions options;
        options = MBMarkerOptions.build();

        // Without an address, a plain bitmap is centred on the point; with an address, an inflated
        // view carrying a one-line label is used instead.
        if (TextUtils.isEmpty(detailInfo)) {
            options.mbLatLng(latLng)
                    .anchor(new PointF(0.5f, 0.5f))
                    .bitMap(BitmapFactory.decodeResource(mContext.getResources(), iconSmall, null));
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_marker_load_unload, mapContainer, false);
            ImageView loadUnloadIcon = view.findViewById(R.id.iv_load_unload_icon);
            TextView loadUnloadLoc = view.findViewById(R.id.tv_load_unload_loc);
            ImageView loadUnloadIcoRing = view.findViewById(R.id.iv_load_unload_ring);
            loadUnloadLoc.setText(detailInfo);
            loadUnloadLoc.setMaxEms(15);
            loadUnloadLoc.setMaxLines(1);
            loadUnloadLoc.setEllipsize(TextUtils.TruncateAt.END);
            loadUnloadIcon.setImageDrawable(ContextCompat.getDrawable(mContext, iconSmall));
            loadUnloadIcoRing.setImageDrawable(ContextCompat.getDrawable(mContext, splashChild));

            // The bottom-centre anchor makes the bottom edge of the marker view rest on the
            // coordinate.
            options.mbLatLng(latLng)
                    .anchor(new PointF(0.5f, 1f))
                    .view(view);
        }
        return mMapView.addMarker(options, mContext);
    }

    /**
     * @Title: lineShow
     * @Description: 显示轨迹
     */
    private void lineShow(List<MBLatLng> points) {
        MBPolylineOptions mbPolylineOptions;
        mbPolylineOptions = MBPolylineOptions.build();
        mbPolylineOptions.setColor(Color.parseColor("#FA871E"));
        mbPolylineOptions.setWidth(ScreenUtil.dp2px(mContext, 6));
        mbPolylineOptions.setPoints(points);
        // start and end copy the first and last track points, which needs a non-empty list;
        // initData only calls this with at least two points.
        mbPolylineOptions.start = new MBLatLng(points.get(0).getLatitude(), points.get(0).getLongitude());
        mbPolylineOptions.end = new MBLatLng(points.get(points.size() - 1).getLatitude(), points.get(points.size() - 1).getLongitude());
        //设置路线优先在 Marker 下方
        mbPolylineOptions.zIndex = 1;
        mMapView.addPolyline(mbPolylineOptions);
    }

    private void centerLocation(List<MBLatLng> points) {
        mMapView.newLatLngBoundsRect(ScreenUtil.dp2px(mContext, 100), ScreenUtil.dp2px(mContext, 100), ScreenUtil.dp2px(mContext, 200), ScreenUtil.dp2px(mContext, 360), points);
    }

    @Override
    public View getView() {
        // Every call shows the view; a call made after the map has loaded also clears isInit.
        if (isInit) {
            isInit = false;
            mView.setVisibility(View.VISIBLE);
        } else {
            mView.setVisibility(View.VISIBLE);
        }
        return mView;
    }

    @Override
    public void onCreate(PlatformViewManager.PlatformViewOwner owner) {

    }


    @Override
    public void onStop(PlatformViewManager.PlatformViewOwner owner) {

    }

    @Override
    public void dispose() {
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    /**
     * 安装地图
     *
     * @param context
     * @param params
     */
    public void loadMapView(final Context context, Map params) {
        // A plugin that is already loaded is used at once, so the map is built while the
        // constructor is still running.
        if (ApiManager.getImpl(IPluginController.class).hasLoadedPlugin(HCB_AMAP_PLUGIN_PACKAGE)) {
            fillMapView(params);
        } else {
            ApiManager.getImpl(IPluginController.class).loadPluginAsync(HCB_AMAP_PLUGIN_PACKAGE, new IPluginController.OnPluginLoadListener() {
                @Override
                public void onLoadFinish(String packageName) {
                    fillMapView(params);
                }

                @Override
                public void onLoadFail(String packageName, String msg) {
                    // On failure only a toast is shown, so mMapView is never created and later
                    // lifecycle calls do nothing.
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


    @Override
    public void onResume(PlatformViewManager.PlatformViewOwner owner) {
        // mMapView is null until initView runs, which can happen after the async plugin load or
        // never, hence the guard in each lifecycle forward.
        if (mMapView != null) {
            mMapView.onResume();
        }

    }

    @Override
    public void onPause(PlatformViewManager.PlatformViewOwner owner) {
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onDestroy(PlatformViewManager.PlatformViewOwner owner) {
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    public void onRefresh(PlatformViewManager.PlatformViewOwner owner, Map<?, ?> params) {
        // Only the "locationCenter" method name is handled; a missing or different methodName
        // falls through and is ignored.
        if ("locationCenter".equals((String) params.get("methodName"))) {
            localCenter();
        }
    }

}
