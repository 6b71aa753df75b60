// Stand-in for the map plug-in's smoothly moving marker: keeps its icon, points and duration; its marker appears on
// the map at setPosition, and a move jumps to the last point.
package com.solnorix.phantom.plugin.amap.service.plain;

import android.graphics.Bitmap;

import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;
import com.solnorix.phantom.plugin.amap.service.bean.MBMarkerOptions;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapMarker;
import com.solnorix.phantom.plugin.amap.service.interfaces.ISmotthMoveMarker;

import java.util.List;

public class PlainSmoothMarker implements ISmotthMoveMarker {
    private final PlainMapView map;
    private PlainMapView.Marker marker;
    public Bitmap descriptor;
    public List<MBLatLng> points;
    public int totalDuration;
    public boolean moving;
    private MoveListener moveListener;

    PlainSmoothMarker(PlainMapView map) {
        this.map = map;
    }

    @Override
    public void setDescriptorByBitmap(Bitmap bitmap) {
        descriptor = bitmap;
    }

    @Override
    public void setPoints(List<MBLatLng> points) {
        this.points = points;
    }

    @Override
    public void setTotalDuration(int seconds) {
        totalDuration = seconds;
    }

    @Override
    public void setPosition(MBLatLng position) {
        if (marker == null) {
            marker = (PlainMapView.Marker) map.addMarker(MBMarkerOptions.build().mbLatLng(position).bitMap(descriptor), null);
        } else {
            marker.options.mbLatLng(position);
        }
    }

    @Override
    public IMapMarker getMarker() {
        return marker;
    }

    @Override
    public void setMoveListener(MoveListener listener) {
        moveListener = listener;
    }

    @Override
    public void startSmoothMove() {
        moving = true;
        if (points != null && !points.isEmpty()) {
            setPosition(points.get(points.size() - 1));
        }
        if (moveListener != null) {
            moveListener.move(0);
        }
    }

    @Override
    public void stopMove() {
        moving = false;
    }
}
