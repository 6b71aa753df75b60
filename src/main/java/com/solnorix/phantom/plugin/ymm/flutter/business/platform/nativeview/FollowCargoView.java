/*
 * Embeds a cargo list view inside a LinearLayout that Thresh shows as a platform view; the cargo
 * view is fetched by name from another plugin's service. The constructor fills the container once
 * and then sets isInit. Because of that order, getView's visibility toggle runs after initViews
 * has already set its own visibility and overrides it.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.communication.IService;
import com.lorvonix.lib.log.statistics.Ymmlog;

import io.manbang.frontend.thresh.definitions.PlatformViewManager;

import java.util.Map;

public class FollowCargoView implements PlatformViewManager.ThreshPlatformView {
    private LinearLayout mView;
    final String serviceName = "com.solnorix.phantom.plugin.ymm.cargo/DriverFindCargoService";
    private Context mContext;

    /**
     * Stays true only between construction and the first getView call.
     */
    boolean isInit;

    public FollowCargoView(Activity activity, Context context, Map params) {
        AppMethodBeat.i(454952);
        this.mContext = context;
        mView = new LinearLayout(mContext);
        initViews(activity, params);
        isInit = true;
        AppMethodBeat.o(454952);
    }

    private void initViews(Activity activity, Map params) {
        AppMethodBeat.i(454953);
        // With no params the container stays empty and hidden until a later getView call makes it
        // visible.
        if (params == null) {
            mView.setVisibility(View.GONE);
            AppMethodBeat.o(454953);
            return;
        }
        try {
            mView.setVisibility(View.VISIBLE);
            IService service = CommunicationServiceManager.getService(serviceName);
            // When the service is missing, the container is left visible but empty.
            if (service != null) {
                // The returned object is cast to View, so a result that is not a View throws
                // ClassCastException. The catch below handles that by hiding the container.
                View cargoView = (View) service.call("getCargoListComponent", activity, "BizCaredCargoListComponent", "");
                mView.removeAllViews();
                mView.addView(cargoView);
            }
        } catch (Exception e) {
            Ymmlog.i("FollowCargoView", e.getMessage());
            mView.setVisibility(View.GONE);
        }
        AppMethodBeat.o(454953);
    }

    @Override
    public void dispose() {

    }

    @Override
    public View getView() {
        AppMethodBeat.i(454954);
        // Hidden on the first request, shown on every later one
        if (isInit) {
            isInit = false;
            mView.setVisibility(View.GONE);
        } else {
            mView.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(454954);
        return mView;
    }

}
