package com.solnorix.phantom.plugin.ymm.flutter.business.platform.utils.wave;

/**
 * Colour of a wave, as red, green and blue (0-255).
 */
public class WaveColor {
    public final int red;
    public final int green;
    public final int blue;

    public WaveColor(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }
}
