package com.solnorix.phantom.plugin.ymm.flutter.business.platform;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.plugin.service.IPluginController;
import com.lorvonix.lib.plugin.service.PluginController;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapService;
import com.solnorix.phantom.plugin.amap.service.plain.PlainMapService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import io.manbang.frontend.thresh.Thresh;
import io.manbang.frontend.thresh.definitions.PlatformViewManager;
import io.manbang.frontend.thresh.definitions.ThreshOwner;

/** The host's part: the map plug-in can be loaded, a page asks Thresh for views and hears their events. */
@RunWith(RobolectricTestRunner.class)
public abstract class PlatformViewTestBase {
    protected final ThreshOwner page = new ThreshOwner("page");
    protected final PlainMapService maps = new PlainMapService();

    @Before
    public void setUpHost() {
        ApiManager.registerImpl(IMapService.class, maps);
        ApiManager.registerImpl(IPluginController.class, new PluginController());
    }

    protected static Map<?, ?> json(String json) {
        return new Gson().fromJson(json, Map.class);
    }

    protected PlatformViewManager.ThreshPlatformView create(android.content.Context context, String type, Object args) {
        return Thresh.get().createPlatformView(context, type, 1, args, page);
    }

    /** Runs the main thread (and waits for io work) until the page got the event; returns its data. */
    protected Object await(String event) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Object data = last(event);
            if (data != null) return data;
            Thread.sleep(10);
        }
        throw new AssertionError("no event " + event + " in " + new Gson().toJson(page.getEvents()));
    }

    /** The data of the page's last event of that name ("" when it had none), or null. */
    protected Object last(String event) {
        Object data = null;
        for (Object[] e : page.getEvents()) if (e[0].equals(event)) data = e[1] == null ? "" : e[1];
        return data;
    }
}
