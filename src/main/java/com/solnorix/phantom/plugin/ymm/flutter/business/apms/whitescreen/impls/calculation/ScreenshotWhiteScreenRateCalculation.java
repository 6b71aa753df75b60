/*
 * Computes the white share of a Flutter render bitmap synchronously and keeps that bitmap for
 * base64Bp.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.impls.calculation;

import android.graphics.Bitmap;
import android.util.Base64;

import com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.definition.WhiteScreenRateCalculation;

import io.flutter.embedding.engine.FlutterEngine;

import java.io.ByteArrayOutputStream;

/**
 * Takes a screenshot of the Flutter engine's frame and counts its white pixels. No engine or no
 * frame means nothing was drawn: all white.
 */
public class ScreenshotWhiteScreenRateCalculation implements WhiteScreenRateCalculation {
    private final FlutterEngine engine;
    /**
     * Replaced by each calculate. base64Bp encodes the latest one and returns null before any
     * calculate or when no frame was taken.
     */
    private Bitmap screenshot;

    public ScreenshotWhiteScreenRateCalculation(FlutterEngine engine) {
        this.engine = engine;
    }

    @Override
    public void calculate(RateCallBack callBack) {
        screenshot = engine == null ? null : engine.getRenderer().getBitmap();
        if (screenshot == null) {
            callBack.onRate(1f, null);
            return;
        }
        int[] pixels = new int[screenshot.getWidth() * screenshot.getHeight()];
        screenshot.getPixels(pixels, 0, screenshot.getWidth(), 0, 0, screenshot.getWidth(), screenshot.getHeight());
        int white = 0;
        for (int pixel : pixels) {
            // Masks off alpha, so only pixels with red, green and blue all at 255 count, at any
            // alpha. Example: 1,900,000 white pixels out of 2,000,000 give 0.95.
            if ((pixel & 0xFFFFFF) == 0xFFFFFF) {
                white++;
            }
        }
        // The image argument is always null here. The PNG is only available through base64Bp.
        callBack.onRate(pixels.length == 0 ? 1f : (float) white / pixels.length, null);
    }

    @Override
    public String base64Bp() {
        if (screenshot == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP keeps the base64 text on one line.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
