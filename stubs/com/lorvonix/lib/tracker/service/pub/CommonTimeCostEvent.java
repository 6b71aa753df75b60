// Stand-in for the host tracker's open time-cost measure of a page.
package com.lorvonix.lib.tracker.service.pub;

public class CommonTimeCostEvent {
    private final String uuid;
    final String page;
    final long start;

    CommonTimeCostEvent(String uuid, String page, long start) {
        this.uuid = uuid;
        this.page = page;
        this.start = start;
    }

    /** Milliseconds since the measure started. */
    public long getTimeCost() {
        return android.os.SystemClock.elapsedRealtime() - start;
    }

    public String getUuid() {
        return uuid;
    }
}
