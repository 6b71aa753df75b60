// Stand-in for the Flutter embedding's FlutterEngine: holds its JNI, Dart executor and platform-views controller (no Dart VM).
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.platform.PlatformViewsController;

public class FlutterEngine {
    private final FlutterJNI flutterJNI = new FlutterJNI();
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PlatformViewsController platformViewsController = new PlatformViewsController();

    /**
     * The context is ignored here, whereas Flutter's engine uses it to load assets and start the
     * Dart VM.
     */
    public FlutterEngine(Context context) {
        flutterJNI.setPlatformViewsController(platformViewsController);
        platformViewsController.onAttachedToJNI();
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PlatformViewsController getPlatformViewsController() {
        return platformViewsController;
    }

    private final io.flutter.embedding.engine.renderer.FlutterRenderer renderer = new io.flutter.embedding.engine.renderer.FlutterRenderer();

    public io.flutter.embedding.engine.renderer.FlutterRenderer getRenderer() {
        return renderer;
    }
}
