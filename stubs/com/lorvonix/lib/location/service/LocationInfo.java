// Stand-in for the host location service's fix.
package com.lorvonix.lib.location.service;

public class LocationInfo {
    private final double longitude;
    private final double latitude;

    public LocationInfo(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
