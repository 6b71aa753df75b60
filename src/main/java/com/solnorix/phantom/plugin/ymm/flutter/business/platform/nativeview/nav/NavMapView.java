/*
 * Hosts a native map inside a Thresh platform view. The constructor parses the arguments, builds
 * one manager per feature kind, inflates the layout and then requests the map service through a
 * callback. When the service arrives, the callback creates the map view, binds every manager to
 * it, applies the initial data and installs listeners that forward taps, camera and load events to
 * the JS manager. Incoming commands arrive through onRefresh and NavMapViewEventManage, and the
 * INavMapViewEvent methods pass them on to the managers. dispose and onDestroy share a teardown
 * that runs only once, guarded by isDisposeOrDestroying.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.plugin.amap.service.bean.MBBizModel;
import com.solnorix.phantom.plugin.amap.service.bean.MBCameraPosition;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapService;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapUtilV2;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapView;
import com.solnorix.phantom.plugin.ymm.flutter.R;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataAddMarkers;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataAddPolygons;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataAddPolylines;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataMapInit;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataMoveCamera;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataRemove;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataScreenAnchor;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataShowTags;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.NavMarkerData;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.manager.IMapFeaturesManager;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.manager.IMarkerManager;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.manager.IPolygonManager;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.manager.IPolylineManager;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.manager.MapFeaturesManager;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.manager.MarkerManager;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.manager.PolygonManager;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.manager.PolylineManager;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.utils.MapParamsUtil;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.utils.NavServiceUtil;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.utils.NavUtil;
import com.lorvonix.lib.util.JsonUtils;

import io.manbang.frontend.thresh.definitions.PlatformViewManager;

import java.util.Map;

public class NavMapView implements PlatformViewManager.ThreshPlatformView, INavMapViewEvent {
    /**
     * Parsed once from the constructor arguments and handed to mMapManager.initData after the map
     * view exists.
     */
    final EventDataMapInit mInitData;
    /**
     * Read from the "__viewId__" argument; it is the key used both to register this view and to
     * remove it from NavMapViewEventManage.
     */
    private final String mViewId;
    private final Context mContext;
    private final View mView;
    /**
     * The managers are created in the constructor but receive the map view only later, in
     * bindManger, and only if the service delivers a non-null map view.
     */
    private final IMarkerManager mMarkerManager;
    private final IMapFeaturesManager mMapManager;
    private final IPolylineManager mPolylineManager;

    private final IPolygonManager mPolygonManager;
    private final NavMapViewJsManager mJsManager;
    /**
     * Looked up in the inflated layout; initMap applies the initial data and installs listeners
     * only when it is non-null.
     */
    private final FrameLayout mMapContainer;

    /**
     * Stays null until the service callback succeeds and getMapView returns a view, so every
     * lifecycle method checks it first.
     */
    private IMapView mMapView;

    /**
     * Set by whichever of dispose or onDestroy runs first; it blocks a second teardown and stops a
     * late service callback from building a map.
     */
    private boolean isDisposeOrDestroying;

    public NavMapView(Context context, Map<?, ?> arguments, PlatformViewManager.PlatformViewOwner owner) {
        // Each AppMethodBeat.i has an AppMethodBeat.o with the same id on every exit path,
        // including early returns, so the trace pairs stay balanced.
        AppMethodBeat.i(454513);
        mViewId = MapParamsUtil.getString(arguments, "__viewId__");
        Log.e("mb_map", "mViewId init:" + mViewId);
        mInitData = EventDataMapInit.build(arguments);
        NavUtil.log("MBMapView params = " + JsonUtils.toJson(mInitData) + " , obj = " + this);
        mContext = context;
        mMarkerManager = new MarkerManager(context, owner);
        mMapManager = new MapFeaturesManager();
        mPolylineManager = new PolylineManager(mContext, owner);
        mPolygonManager = new PolygonManager(mContext, owner);
        mJsManager = new NavMapViewJsManager(owner);
        // Inflated with no parent, so the layout is returned as its own root and handed out
        // unchanged by getView.
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_mb_map_view, null);
        mMapContainer = mView.findViewById(R.id.mapContainer);

        // The managers and mMapContainer are assigned before this call, because the service
        // callback reads them.
        initMap();
        // Registered under mViewId; dispose and onDestroy remove the same key.
        NavMapViewEventManage.put(mViewId, this);
        AppMethodBeat.o(454513);
    }

    /**
     * Only requests the service; all map setup happens in the callback, in initMap(IMapService).
     */
    private void initMap() {
        AppMethodBeat.i(454514);
        // If the service is null, a toast is shown and mMapView stays null. Nothing is bound, no
        // listeners are set, and the view stays empty. The same holds once the view has been
        // disposed or destroyed before the service arrives.
        NavServiceUtil.getIMapService(iMapService -> {
            AppMethodBeat.i(454545);
            if (iMapService == null) {
                Toast.makeText(mContext, "地图插件加载失败，请退出页面重试", Toast.LENGTH_SHORT).show();
            } else if (!isDisposeOrDestroying) {
                initMap(iMapService);
            }
            AppMethodBeat.o(454545);
        });
        AppMethodBeat.o(454514);
    }

    /**
     * The same MBBizModel (empty biz name, module "mbmap", page "NavMapView") is used both to
     * create the map view and, in bindManger, to fetch the map util.
     */
    private void initMap(IMapService iMapService) {
        AppMethodBeat.i(454515);
        MBBizModel mbBizModel = new MBBizModel();
        mbBizModel.setBizName("");
        mbBizModel.setModuleName("mbmap");
        mbBizModel.setPageName("NavMapView");

        mMapView = iMapService.getMapView(mContext, mbBizModel);

        Log.e("mb_map", "mapView:" + mMapView);
        Log.e("mb_map", "this:" + this);
        // Binding runs before initData and initListener, so the managers already hold the map view
        // when data is applied and when listener callbacks reach them.
        bindManger(iMapService, mbBizModel);

        // With a null container or a null map view, no initial data or listeners are applied; with
        // a null container alone, the managers are still bound.
        if (mMapContainer != null) {
            if (mMapView != null) {
                mMapManager.initData(mMapContainer, mInitData);
                initListener();
            }
        }

        AppMethodBeat.o(454515);
    }

    private void initListener() {
        AppMethodBeat.i(454516);
        if (mMapView == null) {
            AppMethodBeat.o(454516);
            return;
        }

        // Only markers whose attached object is a NavMarkerData are forwarded, yet the listener
        // returns true for every marker click.
        mMapView.setOnMarkerClickListener(marker -> {
            AppMethodBeat.i(454544);
                Object object = marker.getObject();
                if (object instanceof NavMarkerData) {
                    mJsManager.onMarkerClick((NavMarkerData) object);
                }
                AppMethodBeat.o(454544);
                return true;
        }, null);

        // The tag is looked up first, then used both to try highlighting the polyline and in the
        // callback sent to JS.
        mMapView.setOnPolylineClickListener(iMapPolyline -> {
            AppMethodBeat.i(454543);
            String tag = mPolylineManager.getTag(iMapPolyline);
            mPolylineManager.tryHighLightPolyline(tag);
            mJsManager.onPolylineClick(tag, iMapPolyline);
            AppMethodBeat.o(454543);
        });
       // Hit tests run in priority order: polyline, then polygon, then plain map. For example, a
       // tap inside a polygon that is near no polyline sends only onPolygonClick, while a tap near
       // a polyline sends nothing from here.
       mMapView.setOnMapClickListener(latLng -> {
            AppMethodBeat.i(454542);
           String clickTag = mPolylineManager.findClickTag(latLng);
           if (clickTag != null) {
               //点到了线后，不会执行点击地图事件
               AppMethodBeat.o(454542);
               return;
           }
           clickTag = mPolygonManager.findClickTag(latLng);
           if (clickTag != null) {
               mJsManager.onPolygonClick(clickTag);
           }else {
               mJsManager.onMapClick(latLng);
           }
           AppMethodBeat.o(454542);
        });
        // Long presses are forwarded without any polyline or polygon hit test.
        mMapView.setOnMapLongClickListener(mJsManager::onMapLongClickListener);

        // Only the end of a camera move is forwarded; intermediate onCameraChange updates are
        // ignored.
        mMapView.setOnCameraChangeListener(new IMapView.OnCameraChangeListener() {
            @Override
            public void onCameraChange(MBCameraPosition mbCameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(MBCameraPosition mbCameraPosition) {
                AppMethodBeat.i(454622);
                mJsManager.onCameraChangeFinish(mbCameraPosition);
                AppMethodBeat.o(454622);
            }
        });
        // The JS side learns that the map is ready only when the map view reports it has loaded,
        // not when the view is created.
        mMapView.setOnMapLoadedListener(mJsManager::mapInitComplete);
        AppMethodBeat.o(454516);
    }

    @Override
    public View getView() {
        return mView;
    }

    /**
     * Resumes the map view; before the map view exists this does nothing.
     */
    @Override
    public void onShow() {
        AppMethodBeat.i(454517);
        if (mMapView != null) {
            mMapView.onResume();
        }
        AppMethodBeat.o(454517);

    }

    @Override
    public void onHide() {
        // Pauses the map view; like onShow, it does nothing while mMapView is null.
        AppMethodBeat.i(454518);
        if (mMapView != null) {
            mMapView.onPause();
        }
        AppMethodBeat.o(454518);

    }

    /**
     * The flag is set before anything is torn down, so a service callback arriving later skips
     * initMap; the managers and the registration are cleared even if no map view was ever created.
     */
    @Override
    public void dispose() {
        AppMethodBeat.i(454519);
        Log.e("mb_map", "mMapView.dispose" + mMapView);
        if (isDisposeOrDestroying) {
            AppMethodBeat.o(454519);
            return;
        }
        isDisposeOrDestroying = true;
        destroyManger();
        NavMapViewEventManage.remove(mViewId);
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        AppMethodBeat.o(454519);
    }

    /**
     * Same teardown as dispose; whichever of the two runs first does the work, and the other
     * returns at once.
     */
    @Override
    public void onDestroy(PlatformViewManager.PlatformViewOwner owner) {
        AppMethodBeat.i(454520);
        Log.e("mb_map", "mMapView.onDestroy" + mMapView);
        if (isDisposeOrDestroying) {
            AppMethodBeat.o(454520);
            return;
        }
        isDisposeOrDestroying = true;
        destroyManger();
        NavMapViewEventManage.remove(mViewId);
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        AppMethodBeat.o(454520);
    }

    /**
     * Passes the arguments to NavMapViewEventManage.invoke instead of acting on this view; which
     * registered view handles them is not decided here.
     */
    @Override
    public void onRefresh(PlatformViewManager.PlatformViewOwner owner, Map<?, ?> arguments) {
        AppMethodBeat.i(454521);
        NavMapViewEventManage.invoke(arguments);
        AppMethodBeat.o(454521);
    }


    /**
     * One IMapUtilV2 instance is fetched and shared by all four managers; nothing is bound when
     * the map view is null.
     */
    private void bindManger(IMapService iMapService, MBBizModel mbBizModel) {
        AppMethodBeat.i(454522);
        if (mMapView == null) {
            AppMethodBeat.o(454522);
            return;
        }
        IMapUtilV2 mapUtil = iMapService.getMapUtilV2(mContext, mbBizModel);
        mMapManager.bindMapView(mMapView, mapUtil);
        mMarkerManager.bindMapView(mMapView, mapUtil);
        mPolylineManager.bindMapView(mMapView, mapUtil);
        mPolygonManager.bindMapView(mMapView, mapUtil);
        AppMethodBeat.o(454522);
    }

    /**
     * Destroys the four feature managers and the JS manager; it runs even when the map view was
     * never created.
     */
    private void destroyManger() {
        AppMethodBeat.i(454523);
        mMapManager.destroy();
        mMarkerManager.destroy();
        mPolylineManager.destroy();
        mPolygonManager.destroy();
        mJsManager.destroy();
        AppMethodBeat.o(454523);
    }

    //------------------------【视角】-------------------------------------//
    @Override
    public void moveCamera(EventDataMoveCamera data) {
        // Passed straight to the features manager with no check on mMapView here, so calls that
        // arrive before the map exists are handled, or not, by the manager.
        AppMethodBeat.i(454524);
        mMapManager.moveCamera(data);
        AppMethodBeat.o(454524);
    }

    //------------------------【开启实时路况】-------------------------------------//
    @Override
    public void setTrafficEnabled(boolean enable) {
        // Also goes through the features manager instead of the map view directly.
        AppMethodBeat.i(454525);
        mMapManager.setTrafficEnabled(enable);
        AppMethodBeat.o(454525);
    }

    @Override
    public void zoomIn(boolean animate) {
        // The animate flag is passed on unchanged; zoomOut works the same way.
        AppMethodBeat.i(454526);
        mMapManager.zoomIn(animate);
        AppMethodBeat.o(454526);
    }

    @Override
    public void zoomOut(boolean animate) {
        AppMethodBeat.i(454527);
        mMapManager.zoomOut(animate);
        AppMethodBeat.o(454527);

    }

    @Override
    public void setScreenAnchor(EventDataScreenAnchor screenAnchor) {
        // Passed unchanged to the features manager, which also handles removeCache below.
        AppMethodBeat.i(454528);
        mMapManager.setScreenAnchor(screenAnchor);
        AppMethodBeat.o(454528);
    }

    @Override
    public void removeCache() {
        AppMethodBeat.i(454529);
        mMapManager.removeCache();
        AppMethodBeat.o(454529);
    }

    //------------------------【标记】-------------------------------------//
    @Override
    public void addMarkerList(EventDataAddMarkers eventDataAddMarkers) {
        // Every marker command (add, remove by tag, remove all, show by tags) goes to
        // mMarkerManager without extra checks.
        AppMethodBeat.i(454530);
        mMarkerManager.addMarkerList(eventDataAddMarkers);
        AppMethodBeat.o(454530);
    }

    @Override
    public void removeMarkers(EventDataRemove eventDataRemove) {
        AppMethodBeat.i(454531);
        mMarkerManager.removeMarkers(eventDataRemove);
        AppMethodBeat.o(454531);
    }

    @Override
    public void removeAllMarker() {
        AppMethodBeat.i(454532);
        mMarkerManager.removeAllMarker();
        AppMethodBeat.o(454532);
    }

    @Override
    public void showMarkers(EventDataShowTags eventDataShowTags) {
        AppMethodBeat.i(454533);
        mMarkerManager.showMarkers(eventDataShowTags);
        AppMethodBeat.o(454533);
    }

    //------------------------【线段】-------------------------------------//
    @Override
    public void addPolylines(EventDataAddPolylines eventDataAddPolylines) {
        // The polyline commands go to mPolylineManager, the same manager that the map-click hit
        // test and the highlighting above use.
        AppMethodBeat.i(454534);
        mPolylineManager.addPolylines(eventDataAddPolylines);
        AppMethodBeat.o(454534);
    }

    @Override
    public void removePolylines(EventDataRemove eventDataRemove) {
        AppMethodBeat.i(454535);
        mPolylineManager.removePolylines(eventDataRemove);
        AppMethodBeat.o(454535);
    }

    @Override
    public void removeAllPolylines() {
        AppMethodBeat.i(454536);
        mPolylineManager.removeAllPolylines();
        AppMethodBeat.o(454536);
    }

    @Override
    public void showPolylines(EventDataShowTags eventDataShowTags) {
        AppMethodBeat.i(454537);
        mPolylineManager.showPolylines(eventDataShowTags);
        AppMethodBeat.o(454537);
    }

    //------------------------【面】-------------------------------------//
    @Override
    public void addPolygons(EventDataAddPolygons eventDataAddPolygons) {
        // The polygon commands go to mPolygonManager, whose tags are also what findClickTag
        // reports in the map-click listener.
        AppMethodBeat.i(454538);
        mPolygonManager.addPolygons(eventDataAddPolygons);
        AppMethodBeat.o(454538);
    }

    @Override
    public void removePolygons(EventDataRemove eventDataRemove) {
        AppMethodBeat.i(454539);
        mPolygonManager.removePolygons(eventDataRemove);
        AppMethodBeat.o(454539);
    }

    @Override
    public void removeAllPolygons() {
        AppMethodBeat.i(454540);
        mPolygonManager.removeAllPolygons();
        AppMethodBeat.o(454540);
    }

    @Override
    public void showPolygons(EventDataShowTags eventDataShowTags) {
        AppMethodBeat.i(454541);
        // Like the other commands, this depends on the polygon manager having been bound in
        // bindManger.
        mPolygonManager.showPolygons(eventDataShowTags);
        AppMethodBeat.o(454541);
    }
}
