/*
 * Pulls the page name, cargo id and request id out of the nested "params" map of the creation
 * parameters. The id keys the shared view cache, so a missing or empty id is replaced by a random
 * UUID.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.recommend;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class CargoMatchRecommendInfo {

    private String pageName;
    private final List<String> cargoIds;
    private String id;

    CargoMatchRecommendInfo(Map<?, ?> paramsMap) {
        cargoIds = new ArrayList<>();
        // Without a "params" map, pageName stays null, cargoIds stays empty and only the UUID is
        // set.
        final Map params = (Map) paramsMap.get("params");
        if(params != null) {
            // A missing cargoId stays null and is not added.
            String cargoId = params.get("cargoId") == null ? null : String.valueOf(params.get("cargoId"));
            pageName = (String) params.get("pageName");
            if(!TextUtils.isEmpty(cargoId)) {
                cargoIds.add(cargoId);
            }
            if(params.containsKey("id")) {
                // A non-string value here fails the cast with ClassCastException.
                id = (String) params.get("id");
            }
        }

        if(TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
        }
    }

    public String getPageName() {
        return pageName;
    }

    public List<String> getCargoIds() {
        return cargoIds;
    }

    public String getId() {
        return id;
    }

}
