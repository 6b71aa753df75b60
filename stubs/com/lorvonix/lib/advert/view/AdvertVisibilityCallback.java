// Stand-in for the ad SDK's visibility callback.
package com.lorvonix.lib.advert.view;

public interface AdvertVisibilityCallback {
    void onVisible();

    void onInVisible();
}
