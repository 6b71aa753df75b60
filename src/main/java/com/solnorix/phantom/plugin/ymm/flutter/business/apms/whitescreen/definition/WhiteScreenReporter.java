/*
 * Interface that callers implement to report one page found white.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.definition;

/**
 * Reports a white page.
 */
public interface WhiteScreenReporter {
    void report(float whiteRate, String base64Bp, String base64Bitmap);
}
