/*
 * Routes map-view method calls, which arrive as a map, to the handler registered for the target
 * view. A static registry maps each view id to its handler. The put and remove methods fill and
 * empty the registry, and invoke looks up the handler for a call. invoke reads "methodName",
 * "methodParams" and "viewParams", finds the handler under the "__viewId__" entry of viewParams,
 * and dispatches by name. Most cases rebuild a typed bean from the params JSON. For a view to
 * receive calls, put must run before invoke, and after remove its calls are dropped without
 * notice.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav;

import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataAddMarkers;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataAddPolygons;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataAddPolylines;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataMoveCamera;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataRemove;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataScreenAnchor;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataShowTags;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.utils.MapParamsUtil;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.utils.NavUtil;
import com.lorvonix.lib.log.statistics.Ymmlog;
import com.lorvonix.lib.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class NavMapViewEventManage {
    /**
     * Holds one handler per view id. A second put for the same id replaces the first, and each
     * entry stays until remove is called with that id.
     */
    private static final Map<String, INavMapViewEvent> mPlatformViewMap;

    static {
        AppMethodBeat.i(454612);
        mPlatformViewMap = new HashMap<>();
        AppMethodBeat.o(454612);
    }

    /**
     * Only static members are used, so no instance is ever created.
     */
    private NavMapViewEventManage() {
    }

    /**
     * Every failure inside the dispatch is caught below, so this method never throws to its caller
     * and returns nothing to report success.
     */
    public static void invoke(Map<?, ?> args) {
        AppMethodBeat.i(454609);
        try {
            Map<?, ?> params = MapParamsUtil.getMap(args, "methodParams");
            Map<?, ?> viewParams = MapParamsUtil.getMap(args, "viewParams");
            String methodName = MapParamsUtil.getString(args, "methodName");
            // The params are serialized once, so each case can rebuild its own bean type from the
            // same JSON text instead of reading map entries by hand.
            String paramsJson = JsonUtils.toJson(params);
            NavUtil.log("methodName = " + methodName + " \uff0c Params = " + paramsJson);
            if (viewParams != null) {
                String viewId = MapParamsUtil.getString(viewParams, "__viewId__");
                // An empty id, or an id that was never registered or has already been removed,
                // skips the dispatch without logging anything.
                if (!TextUtils.isEmpty(viewId) && mPlatformViewMap.containsKey(viewId)) {
                    INavMapViewEvent event = mPlatformViewMap.get(viewId);
                    // The null check matters because switching on a null String throws
                    // NullPointerException, which the catch below would only print.
                    if (event != null && methodName != null) {
                        switch (methodName) {
                            case "onShow":
                                event.onShow();
                                break;
                            case "onHide":
                                event.onHide();
                                break;
                            case "moveCamera":
                                event.moveCamera(JsonUtils.fromJson(paramsJson, EventDataMoveCamera.class));
                                break;
                            case "setTrafficEnabled":
                                // A null result from getBoolean becomes false, so a call without a
                                // usable value switches traffic off rather than leaving it
                                // unchanged.
                                Boolean enable = MapParamsUtil.getBoolean(params, "enable");
                                if (enable == null) {
                                    event.setTrafficEnabled(false);
                                } else {
                                    event.setTrafficEnabled(enable);
                                }
                                break;
                            case "zoomIn":
                                // A null result means no animation, the same fallback used for
                                // zoomOut.
                                Boolean isAnimationZoomIn = MapParamsUtil.getBoolean(params, "isAnimation");
                                if (isAnimationZoomIn == null) {
                                    event.zoomIn(false);
                                } else {
                                    event.zoomIn(isAnimationZoomIn);
                                }
                                break;
                            case "zoomOut":
                                // A null result means no animation, the same fallback used for
                                // zoomIn.
                                Boolean isAnimationZoomOut = MapParamsUtil.getBoolean(params, "isAnimation");
                                if (isAnimationZoomOut == null) {
                                    event.zoomOut(false);
                                } else {
                                    event.zoomOut(isAnimationZoomOut);
                                }
                                break;
                            case "setScreenAnchor":
                                event.setScreenAnchor(JsonUtils.fromJson(paramsJson, EventDataScreenAnchor.class));
                                break;
                            case "removeCache":
                                event.removeCache();
                                break;
                            case "addMarkers":
                                // The call name addMarkers maps to addMarkerList. All three remove
                                // calls share EventDataRemove, and all three show calls share
                                // EventDataShowTags.
                                event.addMarkerList(JsonUtils.fromJson(paramsJson, EventDataAddMarkers.class));
                                break;
                            case "removeMarkers":
                                event.removeMarkers(JsonUtils.fromJson(paramsJson, EventDataRemove.class));
                                break;
                            case "removeAllMarker":
                                event.removeAllMarker();
                                break;
                            case "showMarkers":
                                event.showMarkers(JsonUtils.fromJson(paramsJson, EventDataShowTags.class));
                                break;
                            case "addPolylines":
                                event.addPolylines(JsonUtils.fromJson(paramsJson, EventDataAddPolylines.class));
                                break;
                            case "removePolylines":
                                event.removePolylines(JsonUtils.fromJson(paramsJson, EventDataRemove.class));
                                break;
                            case "removeAllPolylines":
                                event.removeAllPolylines();
                                break;
                            case "showPolylines":
                                event.showPolylines(JsonUtils.fromJson(paramsJson, EventDataShowTags.class));
                                break;
                            case "addPolygons":
                                event.addPolygons(JsonUtils.fromJson(paramsJson, EventDataAddPolygons.class));
                                break;
                            case "removePolygons":
                                event.removePolygons(JsonUtils.fromJson(paramsJson, EventDataRemove.class));
                                break;
                            case "removeAllPolygons":
                                event.removeAllPolygons();
                                break;
                            case "showPolygons":
                                event.showPolygons(JsonUtils.fromJson(paramsJson, EventDataShowTags.class));
                                break;
                            default:
                                // An unmatched method name is only logged with the name appended,
                                // and no handler method runs.
                                Ymmlog.e("Nav_biz_flutter", "NavMapViewEventManage : \u6ca1\u6709\u5b9e\u73b0\u7684\u65b9\u6cd5 \uff1a" + methodName);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Failures from JSON conversion or from the handler are printed and then swallowed, so
            // the caller gets no error signal.
            e.printStackTrace();
        }
        AppMethodBeat.o(454609);
    }

    /**
     * Unregisters the view. Later invoke calls that carry this id are then ignored.
     */
    public static void remove(String viewId) {
        AppMethodBeat.i(454610);
        mPlatformViewMap.remove(viewId);
        AppMethodBeat.o(454610);
    }

    /**
     * Registers the handler that invoke will use for this view id, replacing any earlier one.
     */
    public static void put(String viewId, INavMapViewEvent event) {
        AppMethodBeat.i(454611);
        mPlatformViewMap.put(viewId, event);
        AppMethodBeat.o(454611);
    }
}
