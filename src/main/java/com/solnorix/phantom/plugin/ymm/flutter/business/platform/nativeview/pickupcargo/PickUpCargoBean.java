/*
 * Holds the pick-up map's data: the loading and unloading places, plus the car's last known
 * position with when it was taken. Values are only read through getters; there are no setters.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.pickupcargo;

/**
 * The pick-up map's data: loading and unloading places and the car's last position.
 */
public class PickUpCargoBean {
    /**
     * Null when never filled.
     */
    private PositionInfo loadingInfo;
    private PositionInfo unloadInfo;
    /**
     * Extends the place type with a time, so it also has lat, lon and address.
     */
    private CurrentInfo currentPositionInfo;

    public PositionInfo getLoadingInfo() {
        return loadingInfo;
    }

    public PositionInfo getUnloadInfo() {
        return unloadInfo;
    }

    public CurrentInfo getCurrentPositionInfo() {
        return currentPositionInfo;
    }

    /**
     * Coordinates as doubles, unlike the string coordinates of the trace beans.
     */
    public static class PositionInfo {
        private double lat;
        private double lon;
        private String address;

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        public String getAddress() {
            return address;
        }
    }

    /**
     * A place plus when it was recorded.
     */
    public static class CurrentInfo extends PositionInfo {
        /** When the position was taken, in ms. */
        private long positionTime;

        public long getPositionTime() {
            return positionTime;
        }
    }
}
