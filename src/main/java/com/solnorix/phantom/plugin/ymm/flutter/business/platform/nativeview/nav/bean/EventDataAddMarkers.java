/*
 * Payload for the addMarkers call, rebuilt from the method-params JSON, so its field names must
 * match the JSON keys.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean;

import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;

import java.util.List;

public class EventDataAddMarkers {

    public List<NavMarkerData> markers;

    public boolean autoShowMarkers;

    public MBLatLng center;

    public EventDataShowTags.Edge edge;

    public String eventMessageKey;
}
