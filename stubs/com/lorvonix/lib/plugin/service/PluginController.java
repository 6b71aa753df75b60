// Stand-in for the host's plug-in controller: "loads" the plug-ins it knows (the map plug-in, whose service it
// registers in ApiManager) on the main thread's next turn; any other package fails to load.
package com.lorvonix.lib.plugin.service;

import android.os.Handler;
import android.os.Looper;

import com.lorvonix.lib.componentcore.ApiManager;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapService;
import com.solnorix.phantom.plugin.amap.service.plain.PlainMapService;

import java.util.HashSet;
import java.util.Set;

public class PluginController implements IPluginController {
    public static final String MAP_PLUGIN = "com.solnorix.phantom.plugin.ymm.map";

    private final Set<String> loaded = new HashSet<>();

    @Override
    public boolean hasLoadedPlugin(String packageName) {
        return loaded.contains(packageName);
    }

    @Override
    public void loadPluginAsync(String packageName, OnPluginLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!MAP_PLUGIN.equals(packageName)) {
                listener.onLoadFail(packageName, "unknown plug-in");
                return;
            }
            if (ApiManager.getImpl(IMapService.class) == null) {
                ApiManager.registerImpl(IMapService.class, new PlainMapService());
            }
            loaded.add(packageName);
            listener.onLoadFinish(packageName);
        });
    }
}
