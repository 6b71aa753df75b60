// Stand-in for the host tracker's time-cost helper: an ended measure is tracked with its duration in ms.
package com.lorvonix.lib.tracker.service.pub;

import android.os.SystemClock;

import com.lorvonix.lib.tracker.service.MBTracker;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class TrackHelper {
    private static final Map<String, CommonTimeCostEvent> OPEN = new ConcurrentHashMap<>();

    public static CommonTimeCostEvent trackCommonTimeCostPageRenderStart(String page) {
        CommonTimeCostEvent event = new CommonTimeCostEvent(UUID.randomUUID().toString(), page, SystemClock.elapsedRealtime());
        OPEN.put(event.getUuid(), event);
        return event;
    }

    public static void trackCommonTimeCostEnd(String uuid) {
        CommonTimeCostEvent event = uuid == null ? null : OPEN.remove(uuid);
        if (event != null) {
            new MBTracker.Event("app", "timeCost", event.page)
                    .param("ms", SystemClock.elapsedRealtime() - event.start).track();
        }
    }
}
