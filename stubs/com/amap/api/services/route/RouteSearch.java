// Stand-in for AMap's route search (no AMap servers here): a truck route is the straight path from the start
// through the waypoints to the end, one step per leg, its length the sum of the legs in metres.
package com.amap.api.services.route;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RouteSearch {
    public interface OnTruckRouteSearchListener {
        void onTruckRouteSearched(TruckRouteRestult result, int errorCode);
    }

    /** Listener of route-plan searches; this stand-in makes none. */
    public interface OnRoutePlanSearchListener {
    }

    private OnTruckRouteSearchListener truckListener;

    public RouteSearch(Context context) {
    }

    public void setOnTruckRouteSearchListener(OnTruckRouteSearchListener listener) {
        truckListener = listener;
    }

    /**
     * The listener is dropped, whereas AMap's RouteSearch keeps it for route-plan results.
     */
    public void setOnRoutePlanSearchListener(OnRoutePlanSearchListener listener) {
    }

    /**
     * Computed locally at once, and truckSize and the truck measures in the query play no part,
     * whereas AMap's truck search routes by them.
     */
    public TruckRouteRestult calculateTruckRoute(TruckRouteQuery query) throws AMapException {
        FromAndTo fromAndTo = query.fromAndTo;
        if (fromAndTo == null || fromAndTo.from == null || fromAndTo.to == null) {
            throw new AMapException("invalid parameter", AMapException.CODE_AMAP_INVALID_PARAMETER);
        }
        List<LatLonPoint> points = new ArrayList<>();
        points.add(fromAndTo.from);
        if (query.passedBy != null) {
            points.addAll(query.passedBy);
        }
        points.add(fromAndTo.to);
        List<TruckStep> steps = new ArrayList<>();
        float distance = 0f;
        float[] legLength = new float[1];
        for (int i = 1; i < points.size(); i++) {
            LatLonPoint a = points.get(i - 1), b = points.get(i);
            Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), legLength);
            steps.add(new TruckStep(Arrays.asList(a, b), legLength[0]));
            distance += legLength[0];
        }
        TruckPath path = new TruckPath(distance, String.valueOf(query.mode), 0f, steps);
        return new TruckRouteRestult(fromAndTo.from, fromAndTo.to, Collections.singletonList(path));
    }

    /** Searches, then tells the listener on the main thread. */
    public void calculateTruckRouteAsyn(TruckRouteQuery query) {
        TruckRouteRestult result = null;
        int code = AMapException.CODE_AMAP_SUCCESS;
        try {
            // The search runs on the calling thread before the result is posted, whereas AMap's
            // async call searches on a worker thread, so a main-thread caller blocks here but not
            // there.
            result = calculateTruckRoute(query);
        } catch (AMapException e) {
            code = e.getErrorCode();
        }
        TruckRouteRestult searched = result;
        int errorCode = code;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (truckListener != null) {
                truckListener.onTruckRouteSearched(searched, errorCode);
            }
        });
    }

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class TruckRouteQuery {
        final FromAndTo fromAndTo;
        final int mode;
        final List<LatLonPoint> passedBy;
        final int truckSize;
        private float truckAxis, truckHeight, truckWidth, truckLoad, truckWeight;

        public TruckRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy, int truckSize) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedBy = passedBy;
            this.truckSize = truckSize;
        }

        public float getTruckAxis() { return truckAxis; }
        public void setTruckAxis(float v) { truckAxis = v; }
        public float getTruckHeight() { return truckHeight; }
        public void setTruckHeight(float v) { truckHeight = v; }
        public float getTruckWidth() { return truckWidth; }
        public void setTruckWidth(float v) { truckWidth = v; }
        public float getTruckLoad() { return truckLoad; }
        public void setTruckLoad(float v) { truckLoad = v; }
        public float getTruckWeight() { return truckWeight; }
        public void setTruckWeight(float v) { truckWeight = v; }
    }
}
