/*
 * Opens an old-driver page from a bridge call. pageToOldDriver logs the incoming map and re-reads
 * it through Gson as an OldDriverBean. It then splits the bean's flat fields into truck, location
 * and cargo objects and wraps them with the business type in an OldDriverListInfo. That object
 * goes with the order id to OldDriverManager.jumpToOldDriver. Any exception along this path is
 * logged by message only and not rethrown.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.bridges;

import android.content.Context;

import com.google.gson.Gson;
import com.mb.roamdriver.olddriver.OldDriverManager;
import com.mb.roamdriver.olddriver.business.newlist.bean.CargoInfo;
import com.mb.roamdriver.olddriver.business.newlist.bean.LocationInfo;
import com.mb.roamdriver.olddriver.business.newlist.bean.OldDriverListInfo;
import com.mb.roamdriver.olddriver.business.newlist.bean.TruckInfo;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.plugin.ymm.flutter.commons.models.NotConfusion;
import com.lorvonix.lib.bridge_core.BridgeBusiness;
import com.lorvonix.lib.bridge_core.BridgeMethod;
import com.lorvonix.lib.log.statistics.Ymmlog;

import java.util.Map;

@BridgeBusiness("base")
public class PageToOldDriverBridge implements NotConfusion {

    @BridgeMethod
    public void pageToOldDriver(Context context, Map<String, Object> map) {
        AppMethodBeat.i(453353);
        Gson gson = new Gson();
        Ymmlog.i("ThreshBridges", "pageToOldDriver" + gson.toJson(map));
        if (map == null) {
            AppMethodBeat.o(453353);
            return;
        }

        try {
            // Round-tripping through JSON binds the map's values to the bean's typed fields by
            // name; keys absent from the map leave the numeric fields at 0 and cargoName null.
            OldDriverBean oldDriverBeanFromJs = gson.fromJson(gson.toJson(map), OldDriverBean.class);
            if (oldDriverBeanFromJs == null) {
                AppMethodBeat.o(453353);
                return;
            }
            Ymmlog.i("ThreshBridges", "oldDriverBeanFromJs：" + oldDriverBeanFromJs.orderId);
            // Values are passed positionally: length before height, and start longitude and
            // latitude before end longitude and latitude, so the argument order must be kept.
            TruckInfo truckInfo = new TruckInfo(oldDriverBeanFromJs.truckLength, oldDriverBeanFromJs.truckHeight);
            LocationInfo locationInfo = new LocationInfo(
                    oldDriverBeanFromJs.startLon,
                    oldDriverBeanFromJs.startLat,
                    oldDriverBeanFromJs.endLon,
                    oldDriverBeanFromJs.endLat
            );
            CargoInfo cargoInfo = new CargoInfo(
                    oldDriverBeanFromJs.cargoTypeCodeFirst,
                    oldDriverBeanFromJs.cargoTypeCodeSecond,
                    oldDriverBeanFromJs.cargoName
            );

            // businessType is handed on as text, so 3 becomes "3".
            OldDriverListInfo oldDriverListInfo = new OldDriverListInfo(truckInfo, locationInfo, cargoInfo, String.valueOf(oldDriverBeanFromJs.businessType));
            OldDriverManager.INSTANCE.jumpToOldDriver(context, oldDriverBeanFromJs.orderId, oldDriverListInfo);
        } catch (Exception e) {
            Ymmlog.i("ThreshBridges", "Exception:" + e.getMessage());
        }

        AppMethodBeat.o(453353);
    }

    /**
     * Field names must match the map's keys exactly, since Gson binds by field name; a renamed
     * field silently stays at its default.
     */
    public static class OldDriverBean {

        public long orderId;
        public double startLon;
        public double startLat;
        public double endLon;
        public double endLat;
        public String cargoName;
        public int cargoTypeCodeFirst;
        public int cargoTypeCodeSecond;
        public double truckLength;
        public double truckHeight;
        public int businessType;

    }
}
