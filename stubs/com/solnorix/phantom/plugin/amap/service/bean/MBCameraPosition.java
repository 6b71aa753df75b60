// Stand-in for the map plug-in service API (bean): the camera's target and zoom.
package com.solnorix.phantom.plugin.amap.service.bean;

public class MBCameraPosition {
    public MBLatLng target;
    public float zoom;

    public MBCameraPosition(MBLatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
