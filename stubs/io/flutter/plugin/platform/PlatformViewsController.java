// Stand-in for Flutter's PlatformViewsController: keeps its registry, context and view; builds touch events. It shows no views itself.
package io.flutter.plugin.platform;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.systemchannels.PlatformViewsChannel;
import io.flutter.view.TextureRegistry;

import java.util.HashMap;
import java.util.Map;

public class PlatformViewsController implements PlatformViewsAccessibilityDelegate {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final PlatformViewRegistry registry = (type, factory) -> factories.putIfAbsent(type, factory) == null;
    private Context context;
    private FlutterView flutterView;

    /**
     * Only the context is kept here, whereas Flutter's controller also uses the texture registry
     * and executor to serve the platform-views channel.
     */
    public void attach(Context context, TextureRegistry textureRegistry, DartExecutor dartExecutor) {
        this.context = context;
    }

    public void detach() {
        context = null;
    }

    public void attachToView(FlutterView flutterView) {
        this.flutterView = flutterView;
    }

    public void detachFromView() {
        flutterView = null;
    }

    public PlatformViewRegistry getRegistry() {
        return registry;
    }

    public boolean checkInputConnectionProxy(View view) {
        return false;
    }

    public void onAttachedToJNI() {
    }

    public void onDetachedFromJNI() {
    }

    public void onPreEngineRestart() {
    }

    @Override
    public View getPlatformViewById(Integer id) {
        // This is always null here, whereas Flutter returns the view with that id.
        return null;
    }

    @Override
    public boolean usesVirtualDisplay(Integer id) {
        return false;
    }

    /** A single-pointer MotionEvent at the touch's logical position scaled by density. */
    public MotionEvent toMotionEvent(float density, PlatformViewsChannel.PlatformViewTouch touch, boolean usingVirtualDisplay) {
        return MotionEvent.obtain(touch.downTime, touch.eventTime, touch.action,
                touch.x * density, touch.y * density, 0);
    }
}
