/*
 * Screen anchor coordinates, rebuilt from params for setScreenAnchor.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.nav.bean;

public class EventDataScreenAnchor {

    public double x;

    public double y;
}
