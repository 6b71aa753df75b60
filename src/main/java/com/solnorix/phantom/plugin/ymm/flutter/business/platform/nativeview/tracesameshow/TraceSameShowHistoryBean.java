/*
 * Holds the track-history reply as plain getters over private fields. loadInfo gives the order
 * status and the truck, loading and unloading positions, and traces gives the driven path split
 * into lists of points.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.tracesameshow;

import java.util.List;

/**
 * Reply of requestHistoryData: the order's stops and the track driven so far, in segments.
 */
public class TraceSameShowHistoryBean {

    private LoadInfoEntity loadInfo;
    /**
     * The outer list holds the segments and each inner list holds one segment's points; either
     * level may be null or empty as received.
     */
    private List<List<TracePointEntity>> traces;

    public LoadInfoEntity getLoadInfo() {
        return loadInfo;
    }

    public List<List<TracePointEntity>> getTraces() {
        return traces;
    }

    public static class LoadInfoEntity {
        private int orderStatus;
        private Position truckInfo;
        private Position loadingInfo;
        private Position unloadInfo;

        public int getOrderStatus() {
            return orderStatus;
        }

        public Position getTruckInfo() {
            return truckInfo;
        }

        public Position getLoadingInfo() {
            return loadingInfo;
        }

        public Position getUnloadInfo() {
            return unloadInfo;
        }

        public static class Position {
            /**
             * Coordinates are kept as strings, so callers must parse them before any numeric use.
             */
            private String lat;
            private String lon;

            public String getLat() {
                return lat;
            }

            public String getLon() {
                return lon;
            }
        }
    }

    public static class TracePointEntity {
        private String lat;
        private String lon;

        public String getLat() {
            return lat;
        }

        public String getLon() {
            return lon;
        }
    }
}
