package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.shortdistance;

import java.util.List;

/**
 * Reply of uploadLocation: order status, loading and unloading points, the truck and the
 * positions it has passed.
 */
public class MapResponse {
    public int orderStatus;
    public String orderStatusStr;
    public Position loadingInfo;
    public Position unloadInfo;
    public TruckInfo truckInfo;
    public List<HistoryPositionBean> historyPosition;

    public static class Position {
        public double lat;
        public double lon;
        public String address;
    }

    public static class TruckInfo {
        public double lat;
        public double lon;
        public int type;
        /** Heading in degrees; 0 when unknown. */
        public float angle;
    }
}
