/*
 * Contract for adding, removing and showing polygons on the bound map, plus a lookup that maps a
 * tapped coordinate to a String tag.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.manager;

import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataAddPolygons;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataRemove;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataShowTags;

public interface IPolygonManager extends IBaseManager {
    void addPolygons(EventDataAddPolygons eventDataAddPolygons);

    void removePolygons(EventDataRemove eventDataRemove);

    void removeAllPolygons();

    void showPolygons(EventDataShowTags eventDataShowTags);

    /**
     * Same signature as IPolylineManager.findClickTag, so a caller can ask each overlay type for
     * the tag at one coordinate.
     */
    String findClickTag(MBLatLng mbLatLng);
}
