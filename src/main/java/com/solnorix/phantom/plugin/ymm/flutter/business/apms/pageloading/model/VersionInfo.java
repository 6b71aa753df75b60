/*
 * Copies both versions from PageShowInfo into public fields for Gson reports. Each is null when
 * the page sent none.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.apms.pageloading.model;

/**
 * Flutter and JS versions a page ran with.
 */
public class VersionInfo {
    public String flutterVersion;
    public String jsVersion;

    public static VersionInfo parse(PageShowInfo pageShowInfo) {
        VersionInfo info = new VersionInfo();
        info.flutterVersion = pageShowInfo.getFlutterVersion();
        info.jsVersion = pageShowInfo.getJsVersion();
        return info;
    }
}
