// Stand-in for AMap's camera move: the bounds and paddings to show.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdate {
    public final LatLngBounds bounds;
    public final int paddingLeft, paddingRight, paddingTop, paddingBottom;

    CameraUpdate(LatLngBounds bounds, int left, int right, int top, int bottom) {
        this.bounds = bounds;
        paddingLeft = left;
        paddingRight = right;
        paddingTop = top;
        paddingBottom = bottom;
    }
}
