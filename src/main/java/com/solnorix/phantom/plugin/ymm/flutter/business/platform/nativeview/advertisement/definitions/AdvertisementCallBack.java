/*
 * Gives onVisible and onInVisible empty bodies so subclasses override only the events they need.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.advertisement.definitions;

import com.lorvonix.lib.advert.view.AdvertVisibilityCallback;

public abstract class AdvertisementCallBack implements AdvertVisibilityCallback {
    public void onVisible() {
    }

    public void onInVisible(){}
}
