package com.solnorix.phantom.plugin.ymm.flutter.business.apms.pageloading.definition;

/**
 * Sends one kind of page-loading report.
 */
public interface PageLoadingReporter {
    void report() throws Exception;
}
