/*
 * Shows a cargo recommendation view, rendered by the Davinci service, inside a LinearLayout
 * exposed to Thresh. initViews serialises the nested params map to JSON and starts an asynchronous
 * load. The callback later swaps the loaded view into the container. As in FollowCargoView, the
 * first getView call hides the container and each later call shows it.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.log.statistics.Ymmlog;

import io.manbang.davinci.service.DavinciService;
import io.manbang.davinci.service.load.DavinciLoadCallback;
import io.manbang.davinci.service.load.ILoadResult;
import io.manbang.frontend.thresh.definitions.PlatformViewManager;

import java.util.Map;

public class RecommendGoodsView implements PlatformViewManager.ThreshPlatformView {
    private LinearLayout mView;
    private Context mContext;
    boolean isInit;

    public RecommendGoodsView(Context context,Map params) {
        AppMethodBeat.i(454942);
        this.mContext = context;
        mView = new LinearLayout(mContext);
        initViews(params);
        isInit = true;
        AppMethodBeat.o(454942);
    }

    private void initViews(Map params) {
        AppMethodBeat.i(454943);
        if (params == null) {
            mView.setVisibility(View.GONE);
            AppMethodBeat.o(454943);
            return;
        }
        try {
            mView.setVisibility(View.VISIBLE);
            // The view arguments sit under the nested "params" key of the creation map. Only that
            // inner map is sent to Davinci as JSON.
            Map<String,Object> param = (Map<String, Object>) params.get("params");
            DavinciService davinciService = ApiManager.getImpl(DavinciService.class);
            String serviceName = "cargo_match";
            String viewName = "view_cargo_recommend_horizontal";
            // The result arrives through the callback, possibly after getView has already returned
            // the still-empty container.
            davinciService.loadAsyncView(mContext, serviceName, viewName, new Gson().toJson(param), new DavinciLoadCallback() {
                @Override
                public void onLoadResult(ILoadResult iLoadResult) {
                    AppMethodBeat.i(455590);
                    Ymmlog.i("RecommendGoodsView", iLoadResult != null ? iLoadResult.isSuccess() + "" : "error");
                    // A failed or null result is only logged, and the container keeps whatever it
                    // held before.
                    if (iLoadResult != null && iLoadResult.isSuccess()) {
                        // Children are cleared first so the container holds only the newly loaded
                        // view.
                        RecommendGoodsView.this.mView.removeAllViews();
                        View cargoview = iLoadResult.getView();
                        cargoview.setTag("test");
                        RecommendGoodsView.this.mView.addView(cargoview);
                    }
                    AppMethodBeat.o(455590);
                }
            });
        } catch (Exception e) {
            Ymmlog.i("RecommendGoodsView", e.getMessage());
            mView.setVisibility(View.GONE);
        }
        AppMethodBeat.o(454943);
    }

    @Override
    public void dispose() {

    }

    @Override
    public View getView() {
        AppMethodBeat.i(454944);
        // Hidden on the first request, shown on every later one
        if (isInit) {
            isInit = false;
            mView.setVisibility(View.GONE);
        } else {
            mView.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(454944);
        return mView;
    }
}
