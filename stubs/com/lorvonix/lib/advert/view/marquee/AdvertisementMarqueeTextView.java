// Stand-in for the ad SDK's scrolling text ad view (see AdvertView).
package com.lorvonix.lib.advert.view.marquee;

import android.content.Context;

import com.lorvonix.lib.advert.view.AdvertView;

public class AdvertisementMarqueeTextView extends AdvertView {
    public AdvertisementMarqueeTextView(Context context) {
        super(context);
    }
}
