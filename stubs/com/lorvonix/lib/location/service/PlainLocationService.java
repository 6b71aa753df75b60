// Stand-in for the host's location service implementation (no device here): the fix is the setting
// amap.location.fix ("lon,lat[,city]", stubs/servers.properties); null without it. Results come at once.
package com.lorvonix.lib.location.service;

import android.content.Context;

public class PlainLocationService implements LocationService, LocationService.Locator {
    @Override
    public Locator getLocationManager() {
        return this;
    }

    @Override
    public LocationInfo getLastSuccessLocation(Context context) {
        String fix = System.getProperty("amap.location.fix");
        String[] parts = fix == null ? new String[0] : fix.split(",");
        return parts.length < 2 ? null : new LocationInfo(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
    }

    @Override
    public void locateOnce(Context context, OnLocationResultListener listener) {
        listener.onGetLocationResult(getLastSuccessLocation(context));
    }

    @Override
    public void locateOnce(Context context, OnLocationResultListener listener, int timeout) {
        locateOnce(context, listener);
    }

    @Override
    public void locateOnce(Context context, OnLocationResultListener listener, LocationOptions options) {
        locateOnce(context, listener);
    }
}
