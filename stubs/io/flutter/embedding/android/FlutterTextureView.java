// Stand-in for the Flutter embedding's FlutterTextureView: a TextureView with its own (empty) surface listener, no renderer.
package io.flutter.embedding.android;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

public class FlutterTextureView extends TextureView {

    public FlutterTextureView(Context context) {
        super(context);
        // The listener's callbacks do nothing here, whereas Flutter's view attaches, resizes and
        // detaches the renderer's surface in them.
        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }
}
