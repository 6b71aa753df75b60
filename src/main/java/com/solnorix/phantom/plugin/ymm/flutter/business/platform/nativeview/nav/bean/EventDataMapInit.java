/*
 * Start-up settings for a map view, built from a parameter map through a JSON round trip, with
 * field initializers giving the values of a fresh instance.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;
import com.lorvonix.lib.util.JsonUtils;

import java.util.Map;

public class EventDataMapInit {

    public MBLatLng center;

    public double zoomLevel = 11.0;

    public boolean trafficEnabled = false;

    public boolean zoomGesturesEnabled = true;

    public boolean scrollGesturesEnabled = true;

    public boolean rotateGesturesEnabled = false;

    public boolean showUserLocation = false;

    public String mapStyle = "default";

    public String userLocationImage;

    /**
     * Converts the map to JSON and back into this class. If that yields null, it returns a new
     * instance with the initializer defaults, so callers never receive null.
     */
    public static EventDataMapInit build(Map<?, ?> map) {
        AppMethodBeat.i(454588);
        EventDataMapInit bean = JsonUtils.fromJson(JsonUtils.toJson(map), EventDataMapInit.class);
        if (bean != null) {
            AppMethodBeat.o(454588);
            return bean;
        }
        EventDataMapInit bean2 = new EventDataMapInit();
        AppMethodBeat.o(454588);
        return bean2;
    }
}
