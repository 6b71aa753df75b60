/*
 * One marker as carried by addMarkers and reported back by the marker click event, which sends
 * only its tag and position. The styling of each child element arrives as strings and numbers
 * straight from the JSON.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean;

import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;

import java.util.List;

public class NavMarkerData {

    public String tag;

    public int zIndex = 1;

    public MBLatLng position;

    /**
     * Child elements drawn as parts of this marker, each with its own size, offset, text and image
     * fields.
     */
    public List<NavMarkerChild> children;

    public static class NavMarkerChild {
        public String type;
        public int radius;
        public int borderWidth;
        public String borderColor;
        public String backgroundColor;
        public float width;
        public float height;
        public float offsetX;
        public float offsetY;
        public float textSize = 14.0f;
        public String textWeight;
        public String textColor;
        public int maxLines = 1;
        public int lineSpace = 8;
        public String imageSrc;
        public String text;
        public int z = 1;
    }
}
