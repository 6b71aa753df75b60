/*
 * Hands the map service to a callback, first loading the map plug-in asynchronously when the
 * plug-in controller reports that it is not loaded.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.utils;

import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.plugin.service.IPluginController;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapService;

/**
 * Hands out the map service, loading the map plug-in first when it is not loaded yet.
 */
public class NavServiceUtil {
    public static final String MAP_PLUGIN_PACKAGE = "com.solnorix.phantom.plugin.ymm.map";

    public interface MapServiceCallback {
        /** Gets null when the plug-in could not be loaded. */
        void onMapService(IMapService iMapService);
    }

    /**
     * With no plug-in controller, or with the plug-in already loaded, the callback runs at once
     * inside this call. Otherwise it runs from the load listener and gets null when loading fails,
     * so callers must handle both the immediate and the deferred case.
     */
    public static void getIMapService(MapServiceCallback callback) {
        IPluginController controller = ApiManager.getImpl(IPluginController.class);
        if (controller == null || controller.hasLoadedPlugin(MAP_PLUGIN_PACKAGE)) {
            callback.onMapService(ApiManager.getImpl(IMapService.class));
        } else {
            controller.loadPluginAsync(MAP_PLUGIN_PACKAGE, new IPluginController.OnPluginLoadListener() {
                @Override
                public void onLoadFinish(String packageName) {
                    callback.onMapService(ApiManager.getImpl(IMapService.class));
                }

                @Override
                public void onLoadFail(String packageName, String msg) {
                    callback.onMapService(null);
                }
            });
        }
    }
}
