// Stand-in for the map plug-in service API: a marker that moves smoothly along points.
package com.solnorix.phantom.plugin.amap.service.interfaces;

import android.graphics.Bitmap;

import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;

import java.util.List;

public interface ISmotthMoveMarker {
    interface MoveListener {
        /** Distance still to go. */
        void move(double distance);
    }

    void setDescriptorByBitmap(Bitmap bitmap);

    void setPoints(List<MBLatLng> points);

    void setTotalDuration(int seconds);

    void setPosition(MBLatLng position);

    IMapMarker getMarker();

    void setMoveListener(MoveListener listener);

    void startSmoothMove();

    void stopMove();
}
