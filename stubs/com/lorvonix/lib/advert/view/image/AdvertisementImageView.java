// Stand-in for the ad SDK's image ad view (see AdvertView); keeps whether its close button is shown.
package com.lorvonix.lib.advert.view.image;

import android.content.Context;

import com.lorvonix.lib.advert.view.AdvertView;

public class AdvertisementImageView extends AdvertView {
    public boolean closeButtonShown;

    public AdvertisementImageView(Context context) {
        super(context);
    }

    public void showCloseButton() {
        closeButtonShown = true;
    }
}
