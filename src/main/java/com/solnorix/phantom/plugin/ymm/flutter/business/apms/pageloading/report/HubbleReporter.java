/*
 * Closes a tracker time-cost event once the page reports a show time.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.apms.pageloading.report;

import com.lorvonix.lib.tracker.service.pub.CommonTimeCostEvent;
import com.lorvonix.lib.tracker.service.pub.TrackHelper;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.pageloading.definition.PageLoadingReporter;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.pageloading.model.PageShowInfo;

/**
 * Ends the render time-cost event started when the page was monitored, once the page has shown.
 */
public class HubbleReporter implements PageLoadingReporter {
    private final PageShowInfo pageShowInfo;
    private final CommonTimeCostEvent startEvent;

    public HubbleReporter(PageShowInfo pageShowInfo, CommonTimeCostEvent startEvent) {
        this.pageShowInfo = pageShowInfo;
        this.startEvent = startEvent;
    }

    @Override
    public void report() {
        // A start event that is null, or a show timestamp of 0, which parse leaves when the map
        // lacked it, makes report do nothing, and the event stays unended.
        if (startEvent != null && pageShowInfo.getPageShowTimestamp() > 0) {
            TrackHelper.trackCommonTimeCostEnd(startEvent.getUuid());
        }
    }
}
