// Stand-in for the ad SDK's banner ad view (see AdvertView).
package com.lorvonix.lib.advert.view.banner;

import android.content.Context;

import com.lorvonix.lib.advert.view.AdvertView;

public class AdvertisementBanner extends AdvertView {
    public AdvertisementBanner(Context context) {
        super(context);
    }
}
