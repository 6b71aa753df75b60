/*
 * Shows an operations popup from a bridge call run on the main thread. popmaketlayer asks
 * OperationDataApi for the operation data of the requested scene. When the data arrives, it
 * answers the bridge caller and then shows the dialog through the same API, using a host context
 * obtained from IPluginController. MarketRequest carries only the scene number.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.bridges;

import android.content.Context;

import com.mb.lib.network.response.IGsonBean;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.plugin.ymm.flutter.commons.models.NotConfusion;
import com.lorvonix.biz.operation.NoticeInfo;
import com.lorvonix.biz.operation.OperationDataApi;
import com.lorvonix.biz.operation.OperationDataCallback;
import com.lorvonix.lib.bridge_core.BridgeBusiness;
import com.lorvonix.lib.bridge_core.BridgeData;
import com.lorvonix.lib.bridge_core.BridgeDataCallback;
import com.lorvonix.lib.bridge_core.BridgeMethod;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.plugin.service.IPluginController;

/**
 * app市场弹层
 */
@BridgeBusiness("base")
public class PopmaketlayerBridge implements NotConfusion {


    @BridgeMethod(mainThread = true)
    public void popmaketlayer(Context context, MarketRequest request, BridgeDataCallback callback) {
        AppMethodBeat.i(453596);
        // A null request returns without calling the callback, so the caller gets no response in
        // that case.
        if (request == null) {
            AppMethodBeat.o(453596);
            return;
        }

        try {
            ApiManager.getImpl(OperationDataApi.class)
                    .getOperationData(request.getScene(), new OperationDataCallback() {
                        @Override
                        public void onSuccess(NoticeInfo data) {
                            AppMethodBeat.i(453456);
                            callback.onResponse(new BridgeData(0, ""));
                            // The dialog gets the context returned by
                            // IPluginController.getHostContext for the incoming context, not the
                            // bridge context itself.
                            ApiManager.getImpl(OperationDataApi.class).showQuincyDialog(
                                    ApiManager.getImpl(IPluginController.class).getHostContext(context),
                                    data, null);
                            AppMethodBeat.o(453456);
                        }

                        @Override
                        public void onError(Throwable cause) {
                            AppMethodBeat.i(453457);
                            // Any load failure maps to code 1 with an empty message; the Throwable
                            // is not passed on.
                            callback.onResponse(new BridgeData(1, ""));
                            AppMethodBeat.o(453457);
                        }
                    });
        } catch (Exception e) {
            // Only exceptions thrown synchronously, while getting the API or starting the request,
            // land here; they are printed and the callback is not invoked.
            e.printStackTrace();
        }

        AppMethodBeat.o(453596);
    }

    public static class MarketRequest implements IGsonBean {
        /**
         * Defaults to 0 when the request carries no scene.
         */
        private int scene;

        public int getScene() {
            return scene;
        }

        public void setScene(int scene) {
            this.scene = scene;
        }
    }
}
