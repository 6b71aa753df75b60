// Stand-in for the Thresh container's page lifecycle listener.
package com.solnorix.phantom.mb.flutter.definition;

import android.app.Activity;

import io.manbang.frontend.thresh.definitions.ThreshOwner;

public interface MBThreshLifecycle {
    void onAttach(ThreshOwner threshOwner);

    void onCreate(Activity activity, ThreshRouter router, ThreshOwner threshOwner);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onDestroy(Activity activity);
}
