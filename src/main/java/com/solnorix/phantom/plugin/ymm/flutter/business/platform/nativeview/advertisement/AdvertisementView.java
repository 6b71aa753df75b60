/*
 * Abstract Thresh platform view that hands an advertisement to an AdvertisementService chosen by a
 * subclass. The constructor reads adType from the nested data map and asks createService for a
 * service. bindService then wires that service to the activity, the params, adCode and the
 * callbacks from createCallBacks, and stores it. getView and onRefresh forward to the stored
 * service.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.advertisement;

import android.app.Activity;
import android.view.View;

import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.advertisement.definitions.AdvertisementCallBack;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.advertisement.definitions.AdvertisementService;

import io.manbang.frontend.thresh.definitions.PlatformViewManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AdvertisementView implements PlatformViewManager.ThreshPlatformView {
    private final Activity activity;
    private final Map params;
    private AdvertisementService service;

    /**
     * createService and createCallBacks run from this constructor, before any subclass field
     * initialisers. Their implementations therefore cannot rely on subclass fields.
     */
    public AdvertisementView(Activity activity, Map params) {
        this.activity = activity;
        this.params = params;
        AdvertisementService advertisementService = createService(parseAdType());
        bindService(advertisementService);
    }

    /**
     * The service field is assigned last, after attach, lifecycle binding, param update, adCode
     * and callback registration.
     */
    public void bindService(AdvertisementService advertisementService) {
        advertisementService.attach(activity);
        advertisementService.bindLifecycle(this.activity);
        advertisementService.updateByParam(this.params);
        advertisementService.setAdParams(adCode());
        List<AdvertisementCallBack> result = createCallBacks(channelId());
        for (AdvertisementCallBack callBack : result) {
            advertisementService.registerCallBack(callBack);
        }
        this.service = advertisementService;
    }

    protected abstract AdvertisementService createService(int adType);

    protected abstract List<AdvertisementCallBack> createCallBacks(String channelId);

    /**
     * A missing adType gives 0. A present value must be an Integer, or the cast fails.
     */
    private int parseAdType() {
        if (getDataParams().containsKey("adType")) {
            return (Integer) getDataParams().get("adType");
        } else {
            return 0;
        }
    }

    private int adCode() {
        if (getDataParams().containsKey("adCode")) {
            return (Integer) getDataParams().get("adCode");
        } else {
            return 0;
        }
    }

    /**
     * Unlike adType and adCode, channelId comes from the top-level params map. It falls back to an
     * empty string when the key is absent.
     */
    private String channelId() {
        if (this.params.containsKey("channelId")) {
            return (String) this.params.get("channelId");
        }

        return "";

    }

    /**
     * A missing "data" entry, or one that is not a Map, yields a fresh empty map, so adType and
     * adCode both default to 0.
     */
    private Map<String, Object> getDataParams() {
        Object param = this.params.get("data");
        if (param instanceof Map) {
            return (Map<String, Object>) param;
        }
        return new HashMap<>();
    }

    @Override
    public View getView() {
        return service == null ? null : service.getView();
    }

    @Override
    public void dispose() {

    }
    @Override
    public void onRefresh(PlatformViewManager.PlatformViewOwner owner, Map<?, ?> params) {
        String methodName = (String) params.get("methodName");
        // The method name alone controls the ad's visibility
        if ("setManualVisible".equals(methodName)) {
            service.setManualVisible(true);
        } else if ("setManualHide".equals(methodName)) {
            service.setManualVisible(false);
        }
    }
}
