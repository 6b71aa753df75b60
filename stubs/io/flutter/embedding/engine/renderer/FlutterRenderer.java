// Stand-in for the Flutter embedding's FlutterRenderer: no GPU surface; keeps the last frame drawn into it, which getBitmap returns.
package io.flutter.embedding.engine.renderer;

import android.graphics.Bitmap;

public class FlutterRenderer {
    private Bitmap frame;

    /** A frame the page drew. */
    public void drawFrame(Bitmap frame) {
        this.frame = frame;
    }

    public Bitmap getBitmap() {
        return frame;
    }
}
