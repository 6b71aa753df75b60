// Stand-in for the map plug-in service API (newer API): a car route search from one point to another.
package com.solnorix.phantom.plugin.amap.service.interfaces.services.route;

import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;
import com.solnorix.phantom.plugin.amap.service.bean.services.route.MBDriveRouteResult;

public interface IRouteSearch {
    class DriveRouteQuery {
        public final MBLatLng from;
        public final MBLatLng to;
        public int carType;

        public DriveRouteQuery(MBLatLng from, MBLatLng to) {
            this.from = from;
            this.to = to;
        }

        public void setCarType(int carType) {
            this.carType = carType;
        }
    }

    interface OnDriveRouteSearchListener {
        void onDriveRouteSearched(MBDriveRouteResult result, String dirType, int errorCode);
    }

    void calculateDriveRoute(DriveRouteQuery query, OnDriveRouteSearchListener listener);
}
