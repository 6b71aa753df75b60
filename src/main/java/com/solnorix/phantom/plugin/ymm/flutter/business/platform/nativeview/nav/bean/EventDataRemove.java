/*
 * Tags to remove, shared by the marker, polyline and polygon removals.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean;

import java.util.List;

public class EventDataRemove {

    public List<String> tags;
}
