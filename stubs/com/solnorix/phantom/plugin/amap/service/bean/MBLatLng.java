// Stand-in for the map plug-in service API (bean): a latitude/longitude pair.
package com.solnorix.phantom.plugin.amap.service.bean;

public class MBLatLng {
    public double latitude;
    public double longitude;

    public MBLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
