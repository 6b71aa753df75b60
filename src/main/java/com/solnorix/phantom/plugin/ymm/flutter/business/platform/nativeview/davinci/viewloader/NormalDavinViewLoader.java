/*
 * Loads a DaVinci view through the DavinciService that ApiManager provides and tells the listener
 * the result. Any failure, including a missing service, ends in onLoadError.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.davinci.viewloader;

import android.content.Context;

import com.lorvonix.lib.componentcore.ApiManager;

import io.manbang.davinci.service.DavinciService;
import io.manbang.davinci.service.view.DaVinciLoadListener;

/**
 * Loads through the DaVinci service and hands the result to the listener.
 */
public class NormalDavinViewLoader implements DavinViewLoader {
    /**
     * Passed to the service for building the view.
     */
    private final Context context;
    /**
     * Receives exactly one success or error per load that reaches the service.
     */
    private final DaVinciLoadListener listener;

    public NormalDavinViewLoader(Context context, DaVinciLoadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void load(String serviceName, String viewName, String params) {
        // Looked up on each load, not cached.
        DavinciService davinciService = ApiManager.getImpl(DavinciService.class);
        if (davinciService == null) {
            // Reported at once on the calling thread, not later.
            listener.onLoadError();
            return;
        }
        davinciService.loadAsyncView(context, serviceName, viewName, params, result -> {
            // Counts as success only when a result exists, says it succeeded and carries a view,
            // so the listener never gets a null view.
            if (result != null && result.isSuccess() && result.getView() != null) {
                listener.onLoadSuccess(result.getView());
            } else {
                listener.onLoadError();
            }
        });
    }
}
