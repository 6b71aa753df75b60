// Stand-in for the map plug-in service API (bean): what a marker shows and where.
package com.solnorix.phantom.plugin.amap.service.bean;

import android.graphics.PointF;
import android.view.View;

public class MBMarkerOptions {
    public int zIndex;
    public View view;
    public PointF anchor;
    public MBLatLng position;
    public android.graphics.Bitmap bitmap;

    public MBMarkerOptions bitMap(android.graphics.Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public static MBMarkerOptions build() {
        return new MBMarkerOptions();
    }

    public MBMarkerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MBMarkerOptions view(View view) {
        this.view = view;
        return this;
    }

    public MBMarkerOptions anchor(PointF anchor) {
        this.anchor = anchor;
        return this;
    }

    public MBMarkerOptions mbLatLng(MBLatLng position) {
        this.position = position;
        return this;
    }
}
