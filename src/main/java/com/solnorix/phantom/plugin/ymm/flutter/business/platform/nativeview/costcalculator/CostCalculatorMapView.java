/*
 * Shows a freight cost route on a native map embedded as a platform view. The constructor inflates
 * the layout and makes sure the map plugin is loaded, asynchronously if needed, and then creates
 * the map view. Only after the map reports it has loaded is the route data parsed and drawn: start
 * and end markers, a polyline and camera bounds for route 0. An onRefresh call with methodName
 * onResetRoute clears the map and redraws the route at another index. Lifecycle callbacks are
 * forwarded to the map view once it exists.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.costcalculator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.solnorix.phantom.plugin.amap.service.bean.MBBizModel;
import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;
import com.solnorix.phantom.plugin.amap.service.bean.MBMarkerOptions;
import com.solnorix.phantom.plugin.amap.service.bean.MBPolylineOptions;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapMarker;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapService;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapView;
import com.solnorix.phantom.plugin.amap.service.interfaces.ISmotthMoveMarker;
import com.solnorix.phantom.plugin.ymm.flutter.R;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.costcalculator.interfaces.ResetRouteListener;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.utils.MapParamsUtil;
import com.solnorix.phantom.plugin.ymm.flutter.utils.DataFormatUtil;
import com.solnorix.phantom.plugin.ymm.flutter.utils.ScreenUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.JsonUtil;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.plugin.service.IPluginController;

import io.manbang.frontend.thresh.definitions.PlatformViewManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 货物运费预估 - 地图组件
 * 展示起点与终点，拟定的路线
 */
public class CostCalculatorMapView implements PlatformViewManager.ThreshPlatformView, ResetRouteListener {
    public static final String TAG = "CostCalculatorMapView";
    /**
     * Package id given to the plugin controller both to check whether the map plugin is loaded and
     * to load it.
     */
    public static final String HCB_AMAP_PLUGIN_PACKAGE = "com.solnorix.phantom.plugin.ymm.map";
    private Context mContext;

    private View mView;

    private FrameLayout mapContainer;
    /**
     * Created in initView; it stays null if no map service is registered or the plugin fails to
     * load, which is why the lifecycle methods and onResetRoute check it first.
     */
    private IMapView mMapView;
    private ISmotthMoveMarker iSmotthMoveMarker;
    private MBLatLng startLocation;
    private MBLatLng endLocation;
    private IMapService mbMapViewService;
    /**
     * Set true by the map-loaded callback and cleared by the next getView call.
     */
    boolean isInit;
    /**
     * Routes from the last parsed params; null until the map has loaded and initData has found a
     * position list.
     */
    List<List<CostCalculatorBean.Position>> positionList;

    /**
     * 创建视图并加载地图
     *
     * @param context
     * @param params
     */
    public CostCalculatorMapView(Context context, Map params) {
        // mContext and mapContainer must be set before loadMapView, because when the plugin is
        // already loaded fillMapView runs synchronously inside this constructor.
        mContext = context;
        mView = LayoutInflater.from(context).inflate(R.layout.layout_cost_calculator_map_view, mapContainer, false);
        mapContainer = mView.findViewById(R.id.mapContainer);
        loadMapView(context, params);
    }

    /**
     * 初始化地图
     */
    public void initView(Map params) {
        // The map service comes from the plugin loaded beforehand; without an implementation this
        // returns and the container stays empty.
        mbMapViewService = ApiManager.getImpl(IMapService.class);
        if (mbMapViewService == null) {
            return;
        }
        MBBizModel model = new MBBizModel();
        model.setPageName("costCalculator");
        model.setModuleName("order");
        model.setBizName("platform");
        mMapView = mbMapViewService.getMapView(mContext, model);
        mapContainer.addView(mMapView.getMapView()); // 创建地图展示

        // Passes no saved state; the map is built fresh each time this platform view is
        // constructed.
        mMapView.onCreate(null);

        // All map settings and all drawing wait for this callback, so route data is only applied
        // once the map has loaded.
        mMapView.setOnMapLoadedListener(() -> {
            isInit = true;
            mMapView.setMapBackground(0, mContext);
            //设置中心点
            int centerX = ScreenUtil.getScreenWidth(mContext) / 2;
            int centerY = ScreenUtil.getScreenHeight(mContext) / 3;
            mMapView.setPointToCenter(centerX, centerY);
            mMapView.setGestureScaleByMapCenter(true);
            mMapView.setRotateGesturesEnabled(false);//禁止手势旋转
            mMapView.setTiltGesturesEnabled(false);//禁止手势倾斜变换
            mMapView.setZoomControlsEnabled(false);//禁止缩放按钮
            mMapView.setMyLocationButtonEnabled(false);//禁止返回定位按钮
            mMapView.setScaleControlsEnabled(true);//默认现实比例尺

            initData(params);
        });
    }

    private void initData(Map params) {
        // The route data sits under the params key; it is written back to JSON with Gson and
        // parsed into the bean, so the nested maps become typed Position lists.
        Map p = (Map) params.get("params");
        CostCalculatorBean costCalculatorBean = JsonUtil.fromJson(new Gson().toJson(p), CostCalculatorBean.class);
        // Without a position list nothing is drawn and positionList stays null, which also makes
        // later onResetRoute calls return early.
        if (costCalculatorBean.getPositionList() == null) {
            return;
        }
        positionList = costCalculatorBean.getPositionList();
        // Route 0 is drawn first; any other route appears only through onResetRoute.
        setStartEndMarker(0);
        List<MBLatLng> allPathPoint = getAllPathPoint(0);
        if (allPathPoint == null) {
            return;
        }
        lineShow(allPathPoint);
        setAllPointScale(allPathPoint);
    }

    /**
     * 设置起点、终点
     */
    private void setStartEndMarker(int index) {
        // The start is the first point and the end is the last, so a route with a single point
        // gets both markers on the same spot. index must be a valid route index.
        if (positionList.size() <= 0) {
            return;
        }
        List<CostCalculatorBean.Position> points = positionList.get(index);
        if (points.size() <= 0) {
            return;
        }
        int dataSize = points.size();
        //获取起点
        MBLatLng startMBLatLng = new MBLatLng(DataFormatUtil.stringToDouble(points.get(0).getLatitude()), DataFormatUtil.stringToDouble(points.get(0).getLongitude()));
        //获取终点
        MBLatLng endMBLatLng = new MBLatLng(DataFormatUtil.stringToDouble(points.get(dataSize - 1).getLatitude()), DataFormatUtil.stringToDouble(points.get(dataSize - 1).getLongitude()));
        addMBMarker(startMBLatLng, R.mipmap.icon_marker_start_circle, R.mipmap.icon_marker_start_logo);
        addMBMarker(endMBLatLng, R.mipmap.icon_marker_end_circle, R.mipmap.icon_marker_end_logo);
    }

    /**
     * add marker
     *
     * @param mbLatLng      经纬度
     * @param markerCircle  圆形背景图片
     * @param markerSrcLogo 地点标识图标
     */
    private IMapMarker addMBMarker(MBLatLng mbLatLng, int markerCircle, int markerSrcLogo) {
        if (mbLatLng == null) {
            return null;
        }
        MBMarkerOptions mbMarkerOptions = MBMarkerOptions.build();
        // Each marker gets its own inflated view, a circle image plus a logo image, passed to the
        // map as the marker's custom view.
        View markerView = LayoutInflater.from(mContext).inflate(R.layout.view_marker_start_end, mapContainer, false);
        ImageView ivCircle = markerView.findViewById(R.id.iv_start_end_circle);
        ImageView ivLogo = markerView.findViewById(R.id.iv_start_end_logo);
        ivCircle.setImageDrawable(ContextCompat.getDrawable(mContext, markerCircle));
        ivLogo.setImageDrawable(ContextCompat.getDrawable(mContext, markerSrcLogo));
        mbMarkerOptions.mbLatLng(mbLatLng)
                .anchor(new PointF(0.5f, 0.9f))
                .view(markerView);
        return mMapView.addMarker(mbMarkerOptions, mContext);
    }

    /**
     * 获取全路径点
     */
    private List<MBLatLng> getAllPathPoint(int index) {
        // Returns null when there are no routes or the chosen route is empty, and callers then
        // skip drawing; otherwise it returns every point in order, converted the same way as the
        // markers.
        if (positionList.size() <= 0) {
            return null;
        }
        List<CostCalculatorBean.Position> points = positionList.get(index);
        if (points.size() <= 0) {
            return null;
        }
        int dataSize = points.size();
        List<MBLatLng> mbLatLngs = new ArrayList<>();
        for (int i = 0; i < dataSize; i++) {
            MBLatLng mbLatLng = new MBLatLng(DataFormatUtil.stringToDouble(points.get(i).getLatitude()), DataFormatUtil.stringToDouble(points.get(i).getLongitude()));
            mbLatLngs.add(mbLatLng);
        }
        return mbLatLngs;
    }

    /**
     * 设置全路线展示
     *
     * @param points
     */
    private void lineShow(List<MBLatLng> points) {
        MBPolylineOptions polylineOptions = MBPolylineOptions.build();
        polylineOptions.setColor(Color.parseColor("#04C47A"));
        polylineOptions.setWidth(ScreenUtil.dp2px(mContext, 9));
        polylineOptions.setPoints(points);

        // The first and last points are copied as the line's start and end; the list is never
        // empty here because getAllPathPoint returns null instead of an empty list.
        polylineOptions.start = new MBLatLng(points.get(0).getLatitude(), points.get(0).getLongitude());
        polylineOptions.end = new MBLatLng(points.get(points.size() - 1).getLatitude(), points.get(points.size() - 1).getLongitude());
        polylineOptions.zIndex = 1;
        mMapView.addPolyline(polylineOptions);
    }

    //设置定位绽放
    private void setAllPointScale(List<MBLatLng> points) {
        // Fits the camera to all route points, with 100 dp of padding in three of the arguments
        // and 400 dp in the fourth.
        mMapView.newLatLngBoundsRect(ScreenUtil.dp2px(mContext, 100), ScreenUtil.dp2px(mContext, 100), ScreenUtil.dp2px(mContext, 100), ScreenUtil.dp2px(mContext, 400), points);
    }

    @Override
    public View getView() {
        // Every call shows the view. If the map has loaded since the last call, the flag is also
        // cleared.
        if (isInit) {
            isInit = false;
            mView.setVisibility(View.VISIBLE);
        } else {
            mView.setVisibility(View.VISIBLE);
        }
        return mView;
    }

    @Override
    public void dispose() {
        // Releases the map when the host disposes the view; this does nothing if the map was never
        // created.
        if (null != mMapView) {
            mMapView.onDestroy();
        }
    }

    /**
     * 加载地图插件
     *
     * @param context
     * @param params
     */
    @SuppressWarnings("unchecked")
    public void loadMapView(final Context context, final Map params) {
        IPluginController pluginController = ApiManager.getImpl(IPluginController.class);
        // If the plugin is already loaded the map is built at once, during construction; otherwise
        // fillMapView runs later from the load callback.
        if (pluginController.hasLoadedPlugin(HCB_AMAP_PLUGIN_PACKAGE)) {
            fillMapView(params);
        } else {
            pluginController.loadPluginAsync(HCB_AMAP_PLUGIN_PACKAGE, new IPluginController.OnPluginLoadListener() {
                @Override
                public void onLoadFinish(String packageName) {
                    fillMapView(params);
                }

                @Override
                public void onLoadFail(String packageName, String msg) {
                    // On failure only a toast is shown, asking the user to leave the page and
                    // retry; mMapView stays null, so the lifecycle calls and route resets do
                    // nothing.
                    Toast.makeText(context, "地图插件加载失败，请退出页面重试", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    // 填充地图
    private void fillMapView(Map params) {
        initView(params);
        if (mView != null) {
            mView.setVisibility(View.VISIBLE);
        } else {
            mView.setVisibility(View.GONE);
        }
    }

    public void localCenter() {

    }

    @Override
    public void onResetRoute(Map methodParams) {
        // index selects which route of positionList to redraw.
        int index = (int) methodParams.get("index");
        // Before the map has loaded there is nothing to redraw.
        if (mMapView == null || positionList == null) {
            return;
        }
        // Clearing first removes the previous route's markers and polyline, so the new route is
        // drawn on an empty map.
        mMapView.clear();
        setStartEndMarker(index);
        List<MBLatLng> allPathPoint = getAllPathPoint(index);
        if (allPathPoint == null) {
            return;
        }
        lineShow(allPathPoint);
        setAllPointScale(allPathPoint);
    }

    @Override
    public void onCreate(PlatformViewManager.PlatformViewOwner platformViewOwner) {

    }

    @Override
    public void onResume(PlatformViewManager.PlatformViewOwner platformViewOwner) {
        // Forwarded only once initView has created the map; resume and pause before that are
        // dropped.
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause(PlatformViewManager.PlatformViewOwner platformViewOwner) {
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onStop(PlatformViewManager.PlatformViewOwner platformViewOwner) {

    }

    @Override
    public void onDestroy(PlatformViewManager.PlatformViewOwner platformViewOwner) {
        // Tears down the map on the owner's destroy, the same call that dispose makes.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    public void onRefresh(PlatformViewManager.PlatformViewOwner owner, Map<?, ?> args) {
        // Dispatches on methodName and ignores other names. Example: {methodName: onResetRoute,
        // methodParams: {index: 1}} clears the map and draws the second route.
        String methodName = (String) args.get("methodName");
        if ("locationCenter".equals(methodName)) {
            localCenter();
        } else if ("onResetRoute".equals(methodName)) {
            onResetRoute(MapParamsUtil.getMap(args, "methodParams"));
        }
    }
}
