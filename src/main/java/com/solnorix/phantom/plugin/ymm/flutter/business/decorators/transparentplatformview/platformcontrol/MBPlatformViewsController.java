/*
 * Hosts Android platform views as ordinary child views placed beneath the Flutter view. Channel
 * requests arrive through the handler that attach installs on a new PlatformViewsChannel. Creation
 * looks up a factory in the registry and builds the view. It wraps the view in a FrameLayout
 * inserted at index 0 of the FlutterView's parent, then records it in platformViews,
 * frameLayoutHashMap and platformViewId. Resize, touch, direction and focus requests then act on
 * the stored view by its channel id. attach must run before any request, and attachToView must
 * supply a FlutterView before the first creation; JNI detach and engine restart dispose every
 * stored view.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.decorators.transparentplatformview.platformcontrol;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.systemchannels.PlatformViewsChannel;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;
import io.flutter.plugin.platform.PlatformViewRegistry;
import io.flutter.plugin.platform.PlatformViewsAccessibilityDelegate;
import io.flutter.plugin.platform.PlatformViewsController;
import io.flutter.view.TextureRegistry;

import java.util.HashMap;

public class MBPlatformViewsController extends PlatformViewsController implements PlatformViewsAccessibilityDelegate {
    private static final String TAG = "MBPlatformViewsController";


    /**
     * Built in the constructor and installed on each channel that attach creates; flushAllViews
     * also calls its dispose method directly.
     */
    private final PlatformViewsChannel.PlatformViewsHandler channelHandler;

    private FlutterView flutterView;

    private PlatformViewsChannel platformViewsChannel;

    private Context context;

    private final PlatformViewRegistryImpl registry;

    /**
     * Keyed by the channel's view id; an entry exists from creation until disposal or a failed
     * creation.
     */
    private final SparseArray<PlatformView> platformViews;

    /**
     * Wrapper FrameLayout per view id, present only when the view was actually inserted into a
     * parent.
     */
    private final HashMap<Integer, FrameLayout> frameLayoutHashMap;

    /**
     * Cached parent of the FlutterView, cleared by attachToView and filled by the next creation.
     */
    private ViewGroup flutterViewParent;

    /**
     * Static, so the counter is shared by every instance and keeps rising across engines; it is
     * never reset or decremented.
     */
    private static int platform_view_id = 0;

    /**
     * Maps each created view to the counter value it got, e.g. the third creation in the process
     * maps to 3.
     */
    private final HashMap<PlatformView, Integer> platformViewId;

    /**
     * Returns the live array, so callers see and can change the controller's own state.
     */
    public SparseArray<PlatformView> getPlatformViews() {
        return this.platformViews;
    }

    public HashMap<PlatformView, Integer> getPlatformViewId() {
        return this.platformViewId;
    }


    @Override
    public boolean checkInputConnectionProxy(View view) {
        // No view is ever treated as an input connection proxy.
        return false;
    }

    @Override
    public void attach(Context context, TextureRegistry registry, DartExecutor executor) {
        // A non-null context marks an attached controller, so a second attach without detach fails
        // here.
        if (this.context != null) {
            throw new AssertionError(
                    "A PlatformViewsController can only be attached to a single output target.\n"
                            + "attach was called while the PlatformViewsController was already attached.");
        }

        this.context = context;
        this.platformViewsChannel = new PlatformViewsChannel(executor);

        platformViewsChannel.setPlatformViewsHandler(channelHandler);

    }

    @Override
    public void detach() {
        // Unhooks the handler first so the old channel stops delivering requests to this
        // controller.
        if (platformViewsChannel != null) {
            platformViewsChannel.setPlatformViewsHandler(null);
        }
        platformViewsChannel = null;
        context = null;
    }

    @Override
    public void attachToView(FlutterView newFlutterView) {
        this.flutterView = newFlutterView;
        // The next creation reads the parent of this FlutterView.
        this.flutterViewParent = null;
    }

    @Override
    public void detachFromView() {
        // flutterViewParent stays cached, so creations before the next attachToView still insert
        // into that parent.
        this.flutterView = null;
    }

    @Override
    public PlatformViewRegistry getRegistry() {
        return registry;
    }

    public void onAttachedToJNI() {
    }

    public void onDetachedFromJNI() {
        flushAllViews();
    }

    public void onPreEngineRestart() {
        flushAllViews();
    }

    /**
     * Falls back to an empty View while attached, otherwise to the FlutterView, which may itself
     * be null.
     */
    public View getPlatformViewById(Integer id) {
        if (platformViews.get(id) != null) {
            return platformViews.get(id).getView();
        }
        if (context != null) {
            return new View(context);
        }
        return flutterView;
    }

    public boolean usesVirtualDisplay(Integer id) {
        // Reports every id as virtual-display backed, whatever view it names.
        return true;
    }

    public MBPlatformViewsController() {
        // The handler is created before the fields below are set; its methods read them only when
        // called, after construction completes.
        channelHandler = new PlatformViewsChannel.PlatformViewsHandler() {
            @Override
            public long createVirtualDisplayForPlatformView(PlatformViewsChannel.PlatformViewCreationRequest request) {
                try {
                    // Validation happens before any lookup, so a bad direction creates nothing.
                    if (!validateDirection(request.direction)) {
                        throw new IllegalStateException(
                                "Trying to create a view with unknown direction value: "
                                        + request.direction
                                        + "(view id: "
                                        + request.viewId
                                        + ")");
                    }

                    final PlatformViewFactory factory = registry.getFactory(request.viewType);
                    if (factory == null) {
                        throw new IllegalStateException(
                                "Trying to create a platform view of unregistered type: " + request.viewType);
                    }

                    Object createParams = null;
                    if (request.params != null) {
                        // Arguments are decoded with the factory's own codec; without params the
                        // factory receives null.
                        createParams = factory.getCreateArgsCodec().decodeMessage(request.params);
                    }

                    // Reads the context set by attach, so creation requires an attached
                    // controller.
                    PlatformView platformView = factory.create(context, request.viewId, createParams);

                    platformView.getView().setLayoutDirection(request.direction);

                    platformViews.put(request.viewId, platformView);

                    // The parent is read at the first creation after attachToView, and reused.
                    // With no FlutterView attached, this throws and the catch reports it.
                    if (flutterViewParent == null) {
                        flutterViewParent = (ViewGroup) flutterView.getParent();
                    }
                    if (platformView.getView() != null && flutterViewParent != null) {
                        // Insert the wrapper at index 0 so it sits beneath the Flutter view in z-order.
                        FrameLayout frameLayout = new FrameLayout(context);
                        frameLayout.addView(platformView.getView());
                        flutterViewParent.addView(frameLayout, 0);
                        frameLayoutHashMap.put(request.viewId, frameLayout);
                    }
                    platformViewId.put(platformView, ++platform_view_id);
                    // Runs only after the view is stored and counted.
                    platformViewsChannel.invokeViewFocused(request.viewId);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    // A failed creation leaves no entry and reaches the channel as an error.
                    platformViews.remove(request.viewId);
                    throw new IllegalStateException(e.getMessage(), e);
                }
                return platform_view_id;
            }

            @Override
            public void disposeVirtualDisplayForPlatformView(int viewId) {
                try {
                    // Unknown ids are ignored, so disposing twice is harmless.
                    final PlatformView view = platformViews.get(viewId);

                    if (view != null) {
                        // The wrapper leaves the parent it was added to, even after attachToView.
                        FrameLayout frameLayout = frameLayoutHashMap.remove(viewId);
                        if (frameLayout != null && frameLayout.getParent() instanceof ViewGroup) {
                            ((ViewGroup) frameLayout.getParent()).removeView(frameLayout);
                        }
                        // Removing the entry before dispose is what lets flushAllViews' loop move
                        // on to the next view, even when dispose throws.
                        platformViews.remove(viewId);
                        platformViewId.remove(view);
                        view.dispose();
                    }
                } catch (Exception e) {
                    // Errors are logged and swallowed, so the channel sees disposal as successful.
                    Log.e(TAG, e.getMessage());
                }
            }

            @Override
            public void resizePlatformView(PlatformViewsChannel.PlatformViewResizeRequest resizeRequest, Runnable onComplete) {
                // Logical sizes are scaled by display density and rounded, e.g. 100.5 logical at
                // density 2.0 becomes 201 pixels.
                int newWidth = toPhysicalPixels(resizeRequest.newLogicalWidth);
                int newHeight = toPhysicalPixels(resizeRequest.newLogicalHeight);

                PlatformView platformView = platformViews.get(resizeRequest.viewId);
                if (platformView != null && platformView.getView() != null) {
                    // The params take effect inside the wrapper FrameLayout that holds the view.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(newWidth, newHeight);
                    View view = platformViews.get(resizeRequest.viewId).getView();
                    if (view != null) {
                        view.setLayoutParams(layoutParams);
                    }
                }
                // Completion is signalled even when the id is unknown, so the caller never waits
                // forever.
                onComplete.run();
            }

            @Override
            public void onTouch(PlatformViewsChannel.PlatformViewTouch touch) {
                int viewId = touch.viewId;
                // Reads the context, so a touch after detach throws here.
                float density = context.getResources().getDisplayMetrics().density;
                PlatformView platformView = platformViews.get(viewId);
                if (platformView == null || platformView.getView() == null) {
                    return;
                }
                // The density is passed along so the touch can be turned into a MotionEvent for
                // this view.
                MotionEvent event = toMotionEvent(density, touch, false);
                View platformViewView = platformView.getView();
                if (platformViewView != null) {
                    // Dispatched straight to the view, bypassing the normal Android touch routing
                    // through its parents.
                    platformViewView.dispatchTouchEvent(event);
                }
            }

            @Override
            public void setDirection(int viewId, int direction) {
                if (!validateDirection(direction)) {
                    throw new IllegalStateException(
                            "Trying to set unknown direction value: "
                                    + direction
                                    + "(view id: "
                                    + viewId
                                    + ")");
                }
                // Checked after direction validation, so an unknown direction is reported even on
                // old devices.
                ensureValidAndroidVersion(Build.VERSION_CODES.KITKAT_WATCH);
                PlatformView platformView = platformViews.get(viewId);
                if (platformView == null) {
                    // Unknown ids are ignored, after validation.
                    return;
                }
                platformView.getView().setLayoutDirection(direction);
            }

            @Override
            public void createAndroidViewForPlatformView(PlatformViewsChannel.PlatformViewCreationRequest request) {
            }

            @Override
            public void disposeAndroidViewForPlatformView(int viewId) {
            }

            @Override
            public void clearFocus(int viewId) {
                PlatformView platformView = platformViews.get(viewId);
                if (platformView == null) {
                    // Unknown ids are ignored silently.
                    return;
                }
                platformView.getView().clearFocus();
            }

            @Override
            public void synchronizeToNativeViewHierarchy(boolean yes) {
                // no-op
            }

            private void ensureValidAndroidVersion(int minSdkVersion) {
                // Fails when the device API level is below the required minimum.
                if (Build.VERSION.SDK_INT < minSdkVersion) {
                    throw new IllegalStateException(
                            "Trying to use platform views with API "
                                    + Build.VERSION.SDK_INT
                                    + ", required API level is: "
                                    + minSdkVersion);
                }
            }
        };
        this.registry = new PlatformViewRegistryImpl();
        this.platformViews = new SparseArray<>();
        platformViewId = new HashMap<>();
        frameLayoutHashMap = new HashMap<>();
    }

    private float getDisplayDensity() {
        // Needs an attached controller; after detach the context is null.
        return context.getResources().getDisplayMetrics().density;
    }

    private int toPhysicalPixels(double logicalPixels) {
        return (int) Math.round(logicalPixels * getDisplayDensity());
    }

    private void flushAllViews() {
        // Always disposes key 0. Each dispose removes that entry, even when the view's dispose
        // throws, so the array shrinks until it is empty.
        while (platformViews.size() > 0) {
            channelHandler.disposeVirtualDisplayForPlatformView(platformViews.keyAt(0));
        }
    }

    private static boolean validateDirection(int direction) {
        // Only LTR and RTL are accepted; inherit and locale directions are rejected.
        return direction == View.LAYOUT_DIRECTION_LTR || direction == View.LAYOUT_DIRECTION_RTL;
    }
}
