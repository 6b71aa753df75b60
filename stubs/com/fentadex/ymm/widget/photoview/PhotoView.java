// Stand-in for the host's PhotoView (zoomable image): an ImageView showing the whole image.
package com.fentadex.ymm.widget.photoview;

import android.content.Context;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
