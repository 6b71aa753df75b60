/*
 * Holds the trace detail map's page data: start and end cities of the cargo, the car's current
 * position and the list of points it has passed. It is a tree of read-only holders. Every field is
 * exposed only through a getter, and unset objects read as null while the float angle reads 0.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.tracedetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Page data of the trace detail map: start and end cities, the car's current position and the
 * positions it has passed. Coordinates are strings, as the page sends them.
 */
public class TraceDetailBean {

    /**
     * Start and end cities of the cargo.
     */
    private CargoInfo cargoInfo;
    private CurrentPositionInfo currentPositionInfo;
    /**
     * The passed points, in the order the page sends them.
     */
    private List<PositionList> positionList;

    public CargoInfo getCargoInfo() {
        return cargoInfo;
    }

    public CurrentPositionInfo getCurrentPositionInfo() {
        return currentPositionInfo;
    }

    public List<PositionList> getPositionList() {
        return positionList;
    }

    /**
     * Start and end cities are kept as separate lists of separate types.
     */
    public static class CargoInfo {
        /**
         * Declared as ArrayList, not List, so callers get the concrete type.
         */
        private ArrayList<StartCity> startCityList;
        private ArrayList<EndCity> endCityList;

        public ArrayList<StartCity> getStartCityList() {
            return startCityList;
        }

        public ArrayList<EndCity> getEndCityList() {
            return endCityList;
        }

        /**
         * Same shape as EndCity but a distinct type, so the two lists cannot be mixed.
         */
        public static class StartCity {
            private String latitude;
            private String longitude;
            private String simpleAddress;

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public String getSimpleAddress() {
                return simpleAddress;
            }
        }

        /**
         * A destination city point; see StartCity.
         */
        public static class EndCity {
            private String latitude;
            private String longitude;
            private String simpleAddress;

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public String getSimpleAddress() {
                return simpleAddress;
            }
        }
    }

    /**
     * Where the car is now, with an address and a free-text description.
     */
    public static class CurrentPositionInfo {
        private String latitude;
        private String longitude;
        private String address;
        /**
         * Text shown for the current position, kept apart from the address.
         */
        private String desc;
        /** Heading in degrees; 0 when unknown. */
        private float truckAngle;

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getAddress() {
            return address;
        }

        public String getDesc() {
            return desc;
        }

        public float getTruckAngle() {
            return truckAngle;
        }
    }

    /**
     * One passed point; just a coordinate pair.
     */
    public static class PositionList {
        private String latitude;
        private String longitude;

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
