/*
 * Payload for the addPolygons call, rebuilt from the method-params JSON by field name.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean;

import java.util.List;

public class EventDataAddPolygons {

    public List<NavPolygonData> polygons;

    public boolean autoShowPolygons;

    public EventDataShowTags.Edge edge;

    public String eventMessageKey;
}
