/*
 * Contract for polyline overlays: adding, removing and showing them, highlighting by tag, and
 * converting between tags and coordinates or polyline objects.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.manager;

import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapPolyline;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataAddPolylines;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataRemove;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataShowTags;

public interface IPolylineManager extends IBaseManager {
    void addPolylines(EventDataAddPolylines eventDataAddPolylines);

    void removePolylines(EventDataRemove eventDataRemove);

    void removeAllPolylines();

    void showPolylines(EventDataShowTags eventDataShowTags);

    void tryHighLightPolyline(String tag);

    String findClickTag(MBLatLng mbLatLng);

    /**
     * Reverse lookup from a polyline object to the String tag used by the other tag-based methods
     * here.
     */
    String getTag(IMapPolyline polyline);
}
