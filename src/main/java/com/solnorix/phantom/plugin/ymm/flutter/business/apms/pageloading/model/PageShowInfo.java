/*
 * Carries page timings and versions parsed from a parameter map, and a start time kept apart from
 * the parsed fields. VersionInfo and HubbleReporter read it through the getters.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.apms.pageloading.model;

import com.google.gson.Gson;

import java.util.Map;

/**
 * Page timings the page sends with pageDidShow (epoch ms), plus the container's start time.
 */
public class PageShowInfo {
    private long pageCreateTimestamp;
    private long pageLoadTimestamp;
    private long pageShowTimestamp;
    private long networkTime;
    private String flutterVersion;
    private String jsVersion;
    /**
     * Being transient, Gson skips it both ways, so parse never fills it and only setStartTime sets
     * it.
     */
    private transient long startTime;

    /**
     * Writes the map to JSON and reads it back with Gson, so the map keys must match the field
     * names. Absent keys leave 0 or null.
     */
    public static PageShowInfo parse(Map params) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(params), PageShowInfo.class);
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getPageCreateTimestamp() {
        return pageCreateTimestamp;
    }

    public long getPageLoadTimestamp() {
        return pageLoadTimestamp;
    }

    public long getPageShowTimestamp() {
        return pageShowTimestamp;
    }

    public long getNetworkTime() {
        return networkTime;
    }

    public String getFlutterVersion() {
        return flutterVersion;
    }

    public String getJsVersion() {
        return jsVersion;
    }
}
