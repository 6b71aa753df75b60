package com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.definition;

/**
 * Works out how white a page is.
 */
public interface WhiteScreenRateCalculation {

    /**
     * Hands the share of white pixels of the page (0..1) to the callback, with the page image the
     * answer came with (base64, or null).
     */
    void calculate(RateCallBack callBack);

    /**
     * The page image this calculation took itself (base64 PNG), or null.
     */
    String base64Bp();

    interface RateCallBack {
        void onRate(float whiteRate, String base64Bitmap);
    }
}
