// Stand-in for the Flutter embedding's FlutterJNI: keeps the platform-views controller it is given.
package io.flutter.embedding.engine;

import io.flutter.plugin.platform.PlatformViewsController;

public class FlutterJNI {
    private PlatformViewsController platformViewsController;

    public void setPlatformViewsController(PlatformViewsController platformViewsController) {
        this.platformViewsController = platformViewsController;
    }

    public PlatformViewsController getPlatformViewsController() {
        return platformViewsController;
    }
}
