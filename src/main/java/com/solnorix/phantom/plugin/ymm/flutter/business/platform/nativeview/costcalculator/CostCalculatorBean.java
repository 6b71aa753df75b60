/*
 * Data parsed from JSON for the cost calculator map: a list of routes, each an ordered list of
 * points whose coordinates are kept as strings and converted to numbers by the map view.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.costcalculator;

import java.util.List;

public class CostCalculatorBean {

    /**
     * The outer index picks a route, matching the index the map view draws; each inner list runs
     * from the start point to the end point in order.
     */
    private List<List<Position>> positionList;

    public List<List<Position>> getPositionList() {
        return positionList;
    }

    public void setPositionList(List<List<Position>> positionList) {
        this.positionList = positionList;
    }


    public static class Position {
        /**
         * Longitude and latitude stay text, so each one is parsed to a double wherever it is used.
         */
        private String longitude;
        private String latitude;

        @Override
        public String toString() {
            return "PositionList{" +
                    "longitude='" + longitude + '\'' +
                    ", latitude='" + latitude +
                    '}';
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }
    }
}
