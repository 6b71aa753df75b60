/*
 * Payload for the addPolylines call, rebuilt from the method-params JSON by field name.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean;

import java.util.List;

public class EventDataAddPolylines {

    public List<NavPolylineData> polylines;

    public boolean autoShowPolylines;

    public EventDataShowTags.Edge edge;

    public String eventMessageKey;
}
