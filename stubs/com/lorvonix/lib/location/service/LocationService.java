// Stand-in for the host's location service: one-shot fixes and the last good fix.
package com.lorvonix.lib.location.service;

import android.content.Context;

public interface LocationService {
    interface Locator {
        void locateOnce(Context context, OnLocationResultListener listener);

        void locateOnce(Context context, OnLocationResultListener listener, int timeout);

        void locateOnce(Context context, OnLocationResultListener listener, LocationOptions options);
    }

    Locator getLocationManager();

    LocationInfo getLastSuccessLocation(Context context);
}
