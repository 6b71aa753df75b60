/*
 * Wraps an image advert view behind the service contract. It is the only service here that
 * overrides updateByParam, which it uses to reveal a close button. As with the others, attach
 * creates the view and must run before any other call.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.advertisement.services;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.advertisement.definitions.AdvertisementCallBack;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.advertisement.definitions.AdvertisementService;
import com.lorvonix.lib.advert.data.AdvertParams;
import com.lorvonix.lib.advert.view.image.AdvertisementImageView;

import java.util.Map;

public class ViewImageAdvertisementService implements AdvertisementService {
    /**
     * Null until attach, so updateByParam as well as the forwarding methods need attach to have
     * run first.
     */
    private AdvertisementImageView advertisement;

    @Override
    public void updateByParam(Map<?, ?> params) {
        // The value is compared in string form, so both a Boolean true and the string "true" show
        // the button; a missing key, false or null leaves it as is, and no value hides it again.
        if (params.containsKey("showCloseButton")){
            if ((params.get("showCloseButton")+"").equals("true")){
                advertisement.showCloseButton();
            }
        }
    }

    @Override
    public void attach(Context context) {
        advertisement = new AdvertisementImageView(context);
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
