// Stand-in for the map plug-in service API (bean): a camera move (target, zoom).
package com.solnorix.phantom.plugin.amap.service.bean;

public class MBCameraUpdate {
    public MBLatLng target;
    public Float zoom;
    public boolean newPosition;

    public static MBCameraUpdate build() {
        return new MBCameraUpdate();
    }

    public MBCameraUpdate setTarget(MBLatLng target) {
        this.target = target;
        return this;
    }

    public MBCameraUpdate isNewPosition(boolean newPosition) {
        this.newPosition = newPosition;
        return this;
    }

    public MBCameraUpdate setZoom(float zoom) {
        this.zoom = zoom;
        return this;
    }
}
