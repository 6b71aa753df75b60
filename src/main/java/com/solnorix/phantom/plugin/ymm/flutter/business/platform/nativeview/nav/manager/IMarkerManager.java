/*
 * Contract for adding, removing and showing markers on the bound map, with each operation taking
 * an event data bean, plus a call that clears all markers.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.manager;

import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataAddMarkers;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataRemove;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean.EventDataShowTags;

public interface IMarkerManager extends IBaseManager {
    void addMarkerList(EventDataAddMarkers eventDataAddMarkers);

    void removeMarkers(EventDataRemove eventDataRemove);

    void removeAllMarker();

    void showMarkers(EventDataShowTags eventDataShowTags);
}
