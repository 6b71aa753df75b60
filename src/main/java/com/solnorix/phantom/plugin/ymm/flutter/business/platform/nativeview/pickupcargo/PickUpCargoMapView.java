/*
 * Embeds a map as a platform view on a cargo pickup page. The constructor inflates a layout and
 * makes sure the map plugin is loaded, either at once or through an async callback, before
 * building a map view from the map service and adding it to the container. When the map reports it
 * has loaded, the code sets up gestures and controls, turns the "params" entry into a bean, and
 * places loading, unloading and current-location markers. It then fits the camera around those
 * points. Lifecycle callbacks reach the map view only once it exists, and localCenter moves the
 * camera back to the stored vehicle position.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.pickupcargo;

import android.content.Context;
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
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapMarker;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapService;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapView;
import com.solnorix.phantom.plugin.amap.service.interfaces.ISmotthMoveMarker;
import com.solnorix.phantom.plugin.ymm.flutter.R;
import com.solnorix.phantom.plugin.ymm.flutter.utils.ScreenUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.JsonUtil;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.plugin.service.IPluginController;

import io.manbang.frontend.thresh.definitions.PlatformViewManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 提货地图
 */

public class PickUpCargoMapView implements PlatformViewManager.ThreshPlatformView {
    /**
     * Package id that loadMapView checks for and, if it is absent, loads before any map is
     * created.
     */
    public static final String HCB_AMAP_PLUGIN_PACKAGE = "com.solnorix.phantom.plugin.ymm.map";
    public static final String TAG = "PickUpCargoMapView";

    /**
     * Stays null until initView gets it from the service, so each lifecycle method checks it
     * before forwarding.
     */
    private IMapView mMapView;
    private IMapService mbMapViewService;
    private Context mContext;
    private View mView;

    /**
     * Set once the map reports loaded; getView clears it.
     */
    boolean isInit = false;
    private FrameLayout mapContainer;

    /**
     * The container must be found before loadMapView, because fillMapView can run synchronously
     * inside this constructor when the plugin is already loaded, and it adds the map to the
     * container.
     */
    public PickUpCargoMapView(Context ctx, Map map) {
        mContext = ctx;
        mView = LayoutInflater.from(ctx).inflate(R.layout.layout_pick_up_cargo_map_view, mapContainer, false);
        mapContainer = mView.findViewById(R.id.mapContainer);
        loadMapView(ctx, map);
    }

    /**
     * If no IMapService implementation is registered, this returns without a map, so mMapView
     * stays null and all later lifecycle calls do nothing.
     */
    public void initView(Map map) {
        mbMapViewService = ApiManager.getImpl(IMapService.class);
        if(mbMapViewService == null){
            return;
        }
        MBBizModel bizModel = new MBBizModel();
        bizModel.setPageName("pickUpCargo");
        bizModel.setModuleName("order");
        bizModel.setBizName("specialLine");
        mMapView = mbMapViewService.getMapView(mContext, bizModel);
        mapContainer.addView(mMapView.getMapView());
        mMapView.onCreate(null);
        // Markers and camera bounds are applied only inside this callback, so they act on a map
        // that has finished loading.
        mMapView.setOnMapLoadedListener(() -> {
            isInit = true;
            mMapView.setMapBackground(0, mContext);
            // On a 1080x1920 screen, dx is 540 and dy is 640, which puts the map's center point
            // halfway across and one third of the way down.
            int dx = ScreenUtil.getScreenWidth(mContext) / 2;
            int dy = ScreenUtil.getScreenHeight(mContext) / 3;
            mMapView.setPointToCenter(dx, dy);
            mMapView.setGestureScaleByMapCenter(true);
            mMapView.setRotateGesturesEnabled(false);
            mMapView.setTiltGesturesEnabled(false);
            mMapView.setZoomControlsEnabled(false);
            mMapView.setMyLocationButtonEnabled(false);
            mMapView.setScaleControlsEnabled(true);
            initData(map);
        });
    }

    private void initData(Map map) {
        // The raw "params" map goes to JSON through Gson and is read back through JsonUtil, which
        // gives a typed bean.
        Map params = (Map) map.get("params");
        Gson gson = new Gson();
        String json = gson.toJson(params);

        // Each of the three positions is optional, so this list holds only the ones present, and
        // the camera fit uses just those.
        List<MBLatLng> points = new ArrayList<>();
        PickUpCargoBean pickUpCargoBean = JsonUtil.fromJson(json, PickUpCargoBean.class);
        if(pickUpCargoBean.getLoadingInfo() != null) {
            PickUpCargoBean.PositionInfo loadingInfo = pickUpCargoBean.getLoadingInfo();
            MBLatLng loadingLatLng = new MBLatLng(loadingInfo.getLat(), loadingInfo.getLon());
            addMBMarker(loadingLatLng, R.mipmap.icon_marker_circle_load, "装", loadingInfo.getAddress());
            points.add(loadingLatLng);
        }

        if(pickUpCargoBean.getUnloadInfo() != null) {
            PickUpCargoBean.PositionInfo unloadInfo = pickUpCargoBean.getUnloadInfo();
            MBLatLng unloadingLatLng = new MBLatLng(unloadInfo.getLat(), unloadInfo.getLon());
            addMBMarker(unloadingLatLng, R.mipmap.icon_marker_circle_unload, "卸", unloadInfo.getAddress());
            points.add(unloadingLatLng);
        }

        if(pickUpCargoBean.getCurrentPositionInfo() != null) {
            PickUpCargoBean.CurrentInfo currentInfo = pickUpCargoBean.getCurrentPositionInfo();
            // carLocation has to be set before addLocationInfo runs, because that method reads it
            // as the marker position.
            carLocation = new MBLatLng(currentInfo.getLat(), currentInfo.getLon());
            addLocationInfo(currentInfo);
            points.add(carLocation);
        }

        // The camera is fitted to every collected point with 60dp of padding on three sides and
        // 150dp for the second argument, each converted to pixels first.
        mMapView.newLatLngBoundsRect(ScreenUtil.dp2px(mContext, 60),
                ScreenUtil.dp2px(mContext, 150),
                ScreenUtil.dp2px(mContext, 60),
                ScreenUtil.dp2px(mContext, 60),
                points);
    }


    /**
     * Stays null until a current position has been parsed; localCenter targets it.
     */
    private MBLatLng carLocation;

    /**
     * Only useful after initData has stored carLocation; before that the camera target is null.
     */
    public void localCenter() {
        MBCameraUpdate mbCameraUpdate = MBCameraUpdate.build();
        mbCameraUpdate.setTarget(carLocation);
        mMapView.animateCamera(mbCameraUpdate);
    }

    private ISmotthMoveMarker iSmotthMoveMarker;
    private void addLocationInfo(PickUpCargoBean.CurrentInfo currentInfo) {
        MBMarkerOptions markerOptions = MBMarkerOptions.build();
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_pick_up_cur_location, mapContainer, false);
        TextView tvAddress = view.findViewById(R.id.tv_pick_up_location_address);
        TextView tvTime = view.findViewById(R.id.tv_pick_up_location_time);
        tvAddress.setText(currentInfo.getAddress());
        tvAddress.setMaxLines(1);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentInfo.getPositionTime());
        // Calendar.MONTH counts from zero, hence the +1. Minutes below ten get a leading zero,
        // hours do not, and the device's default time zone applies. For example, 9:05 on March 7
        // shows as "3月7日 9:05".
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        tvTime.setText(month + "月" + day + "日 " + hour + ":" + (minute >= 10 ? "" : "0") + minute);
        // An anchor of (0, 0.7) pins the view's left edge and a point 70% of the way down onto the
        // coordinate.
        markerOptions.mbLatLng(carLocation).anchor(new PointF(0,0.7f)).view(view);
        mMapView.addMarker(markerOptions, mContext);
    }

    /**
     * Returns null when the position is null; otherwise it returns the marker that addMarker
     * produces. The message line is hidden when the text is empty, and zIndex 5 sets the order of
     * these markers among the map's markers.
     */
    private IMapMarker addMBMarker(MBLatLng mbLatLng, int resID, String title, String msg) {
        if(mbLatLng == null) return null;
        MBMarkerOptions markerOptions = MBMarkerOptions.build();
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_pick_up_load_unload, mapContainer, false);
        ImageView ivIcon = view.findViewById(R.id.iv_load_unload_icon);
        TextView tvTitle = view.findViewById(R.id.tv_load_unload_title);
        TextView tvMessage = view.findViewById(R.id.tv_load_unload_text);
        tvTitle.setText(title);
        if(TextUtils.isEmpty(msg)) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(msg);
            tvMessage.setMaxLines(1);
        }
        ivIcon.setImageDrawable(ContextCompat.getDrawable(mContext, resID));
        markerOptions.mbLatLng(mbLatLng).anchor(new PointF(0,0.5f)).view(view);
        markerOptions.zIndex(5);
        return mMapView.addMarker(markerOptions, mContext);
    }

    /**
     * Every call shows the view; if the map has loaded since the last call, the flag is cleared.
     */
    @Override
    public View getView() {
        // Both branches make the view visible; the only difference is that the load flag gets
        // reset.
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
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    /**
     * If the plugin is already loaded, the map is filled synchronously. Otherwise filling waits
     * for the load callback. If loading fails, only a toast appears and no map view is ever
     * created.
     */
    public void loadMapView(Context context, final Map map) {
        IPluginController controller = ApiManager.getImpl(IPluginController.class);
        if (controller.hasLoadedPlugin(HCB_AMAP_PLUGIN_PACKAGE)) {
            fillMapView(map);
        } else {
            controller.loadPluginAsync(HCB_AMAP_PLUGIN_PACKAGE, new IPluginController.OnPluginLoadListener() {
                @Override
                public void onLoadFinish(String packageId) {
                    fillMapView(map);
                }

                @Override
                public void onLoadFail(String packageId, String errorMsg) {
                    Toast.makeText(context, "地图插件加载失败，请退出页面重试", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * initView builds the map and waits for it to load; the view is then made visible.
     */
    private void fillMapView(Map map) {
        initView(map);
        if (mView != null) {
            mView.setVisibility(View.VISIBLE);
        } else {
            mView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume(PlatformViewManager.PlatformViewOwner owner) {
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

    /**
     * Refresh requests and their extra data are ignored; markers come only from the map given to
     * the constructor.
     */
    @Override
    public void onRefresh(PlatformViewManager.PlatformViewOwner owner, Map<?, ?> extra) {

    }
}
