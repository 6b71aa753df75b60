/*
 * Wraps a marquee text advert view behind the service contract, with the same shape as the banner
 * service apart from the view class. Each method forwards to the view that attach creates, so
 * attach must be called before any other method.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.advertisement.services;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.advertisement.definitions.AdvertisementCallBack;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.advertisement.definitions.AdvertisementService;
import com.lorvonix.lib.advert.data.AdvertParams;
import com.lorvonix.lib.advert.view.marquee.AdvertisementMarqueeTextView;

public class MarqueeAdvertisementService implements AdvertisementService {
    /**
     * Null until attach; getView hands out this instance, so visibility, page and params set
     * through the service act on the embedded view.
     */
    private AdvertisementMarqueeTextView advertisement;

    @Override
    public void attach(Context context) {
        advertisement = new AdvertisementMarqueeTextView(context);
    }

    @Override
    public void bindLifecycle(Activity activity) {
        advertisement.bindLifecycle(activity);
    }

    @Override
    public void bindPage(String page) {
        advertisement.bindPage(page);
    }

    @Override
    public void setAdParams(int... adParamsIds) {
        // The ids are wrapped in an advert params object via its builder; calling with no ids
        // passes an empty array.
        advertisement.setAdParams(new AdvertParams.Builder(adParamsIds).builder());
    }

    @Override
    public void setManualVisible(boolean visible) {
        advertisement.setManualVisible(visible);
    }

    @Override
    public View getView() {
        return advertisement;
    }

    @Override
    public void registerCallBack(AdvertisementCallBack callBack) {
        advertisement.setAdvertVisibilityCallback(callBack);
    }
}
