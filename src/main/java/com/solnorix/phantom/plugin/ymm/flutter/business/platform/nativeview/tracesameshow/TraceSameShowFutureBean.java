/*
 * Holds the reply of requestFutureData as a tree of read-only holders. The route ahead is a list
 * of points, and road conditions mark index ranges of it. A degradation flag says whether to draw
 * that list or plan on the device, and load info carries the order status, the truck and its
 * stops. The latest location and its bubble are the only parts with setters, so the remaining
 * distance and time can be replaced after parsing.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.tracesameshow;

import java.util.List;

/**
 * Reply of requestFutureData: the route ahead with its road conditions (or a degradation flag
 * asking the device to plan it), the order's stops, the truck's latest position with its bubble,
 * and the weather on the way.
 */
public class TraceSameShowFutureBean {

    /**
     * Decides whether traces are drawn or the route is planned locally.
     */
    private Degradation degradation;
    /**
     * Ordered points; RoadCondition ranges index into this list.
     */
    private List<PositionEntity> traces;
    /**
     * Ranges over traces, each drawn with one texture type.
     */
    private List<RoadCondition> roadConditions;
    /**
     * Order status, the truck and its stops.
     */
    private LoadInfoEntity loadInfo;
    /**
     * The truck's latest point with its bubble.
     */
    private LatestLocation latestLocation;
    /**
     * Weather messages along the route.
     */
    private List<WeatherInfo> weatherInfo;

    public Degradation getDegradation() {
        return degradation;
    }

    public List<PositionEntity> getTraces() {
        return traces;
    }

    public List<RoadCondition> getRoadConditions() {
        return roadConditions;
    }

    public LoadInfoEntity getLoadInfo() {
        return loadInfo;
    }

    public LatestLocation getLatestLocation() {
        return latestLocation;
    }

    public List<WeatherInfo> getWeatherInfo() {
        return weatherInfo;
    }

    public static class Degradation {
        /** 0: draw the server's trace; 1: plan the route on the device. */
        private int flag;

        public int getFlag() {
            return flag;
        }
    }

    /**
     * A route point with string coordinates.
     */
    public static class PositionEntity {
        private String lat;
        private String lon;

        public String getLat() {
            return lat;
        }

        public String getLon() {
            return lon;
        }
    }

    /** Points [startIndex, endIndex) of the trace drawn with texture index type. */
    public static class RoadCondition {
        /**
         * First point of the range, included.
         */
        private int startIndex;
        /**
         * End of the range, excluded: 3 to 7 covers points 3, 4, 5 and 6.
         */
        private int endIndex;
        /**
         * Texture index used for the whole range.
         */
        private int type;

        public int getStartIndex() {
            return startIndex;
        }

        public int getEndIndex() {
            return endIndex;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Order data of the reply.
     */
    public static class LoadInfoEntity {
        /**
         * Status of the order, as a number.
         */
        private int orderStatus;
        private TruckInfoEntity truckInfo;
        private Position loadingInfo;
        private Position unloadInfo;
        /**
         * All stops with their type, beside the single loading and unloading points above.
         */
        private List<Position> loadUnloadPositionList;

        public int getOrderStatus() {
            return orderStatus;
        }

        public TruckInfoEntity getTruckInfo() {
            return truckInfo;
        }

        public Position getLoadingInfo() {
            return loadingInfo;
        }

        public Position getUnloadInfo() {
            return unloadInfo;
        }

        public List<Position> getLoadUnloadPositionList() {
            return loadUnloadPositionList;
        }

        /**
         * Truck icon data; all values are strings except type.
         */
        public static class TruckInfoEntity {
            /**
             * Kept as a string here, unlike the float angles in other beans.
             */
            private String angle;
            private String lat;
            private String lon;
            /**
             * Kind of truck, as a number.
             */
            private int type;

            public String getAngle() {
                return angle;
            }

            public String getLat() {
                return lat;
            }

            public String getLon() {
                return lon;
            }

            public int getType() {
                return type;
            }
        }

        /**
         * A stop; lat and lon are strings.
         */
        public static class Position {
            private String lat;
            private String lon;
            /** 0: loading, 1: unloading. */
            private int type;

            public String getLat() {
                return lat;
            }

            public String getLon() {
                return lon;
            }

            public int getType() {
                return type;
            }
        }
    }

    /**
     * The truck's latest point and the bubble shown there.
     */
    public static class LatestLocation {
        private String lat;
        private String lon;
        private BubblesInfo bubbles;

        public String getLat() {
            return lat;
        }

        public String getLon() {
            return lon;
        }

        public BubblesInfo getBubbles() {
            return bubbles;
        }

        /**
         * The bubble can be replaced after parsing.
         */
        public void setBubbles(BubblesInfo bubbles) {
            this.bubbles = bubbles;
        }

        /**
         * Bubble text and values; the counts and toll each have an int show field beside them.
         */
        public static class BubblesInfo {
            /**
             * Tip text for the bubble.
             */
            private String showTip;
            /** Metres. */
            private String remainRouteDistance;
            /** Seconds. */
            private String remainRouteTime;
            /**
             * Int field paired with remainLightNumber.
             */
            private int remainLightNumberShow;
            private int remainLightNumber;
            /**
             * Int field paired with roadToll, which is a string.
             */
            private int roadTollShow;
            private String roadToll;

            public String getShowTip() {
                return showTip;
            }

            public String getRemainRouteDistance() {
                return remainRouteDistance;
            }

            /**
             * Settable so the distance can be replaced after parsing.
             */
            public void setRemainRouteDistance(String remainRouteDistance) {
                this.remainRouteDistance = remainRouteDistance;
            }

            public String getRemainRouteTime() {
                return remainRouteTime;
            }

            /**
             * Settable for the same reason as the distance.
             */
            public void setRemainRouteTime(String remainRouteTime) {
                this.remainRouteTime = remainRouteTime;
            }

            public int getRemainLightNumberShow() {
                return remainLightNumberShow;
            }

            public int getRemainLightNumber() {
                return remainLightNumber;
            }

            public int getRoadTollShow() {
                return roadTollShow;
            }

            public String getRoadToll() {
                return roadToll;
            }
        }
    }

    /**
     * One weather message on the way.
     */
    public static class WeatherInfo {
        private String weatherMessage;

        public String getWeatherMessage() {
            return weatherMessage;
        }
    }
}
