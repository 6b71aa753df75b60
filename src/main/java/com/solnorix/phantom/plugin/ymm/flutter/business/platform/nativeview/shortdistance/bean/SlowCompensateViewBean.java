package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.shortdistance.bean;

/**
 * Slow-delivery compensation bubble of the cargo page, built from the page's slowCompensateViewModel.
 */
public class SlowCompensateViewBean {
    /** End of the countdown, epoch milliseconds. */
    public long countDownTimeStamp;
    public String toBeCompensateText;
    public boolean compensateFinished;
    public String compensatedText;
    public String compensatingText;
    public String ruleLink;
}
