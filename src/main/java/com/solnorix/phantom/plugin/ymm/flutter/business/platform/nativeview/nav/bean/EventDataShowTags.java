/*
 * Request to show tagged items, shared by the marker, polyline and polygon show calls; its nested
 * Edge holds four integer insets that the add payloads also reuse.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean;

import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;

import java.util.List;

public class EventDataShowTags {
    public boolean animated = true;

    public List<String> tags;

    public MBLatLng center;

    public Edge edge;

    public static class Edge {
        public int left;
        public int top;
        public int right;
        public int bottom;
    }
}
