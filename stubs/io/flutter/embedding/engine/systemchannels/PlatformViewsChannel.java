// Stand-in for Flutter's PlatformViewsChannel: turns Dart's "flutter/platform_views" calls (create, dispose, resize, touch, setDirection, clearFocus) into handler calls.
package io.flutter.embedding.engine.systemchannels;

import java.nio.ByteBuffer;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;

public class PlatformViewsChannel {
    public static final String CHANNEL = "flutter/platform_views";
    private final DartExecutor executor;
    private PlatformViewsHandler handler;

    public PlatformViewsChannel(DartExecutor executor) {
        this.executor = executor;
        executor.setMethodHandler(CHANNEL, this::onMethodCall);
    }

    public void setPlatformViewsHandler(PlatformViewsHandler handler) {
        this.handler = handler;
    }

    public void invokeViewFocused(int viewId) {
        executor.send(CHANNEL, "viewFocused", viewId);
    }

    private Object onMethodCall(String method, Map<String, Object> args) {
        if (handler == null) {
            return null;
        }
        int id = ((Number) args.get("id")).intValue();
        boolean hybrid = Boolean.TRUE.equals(args.get("hybrid"));
        switch (method) {
            case "create":
                byte[] params = (byte[]) args.get("params");
                PlatformViewCreationRequest request = new PlatformViewCreationRequest(id, (String) args.get("viewType"),
                        ((Number) args.get("direction")).intValue(), params == null ? null : ByteBuffer.wrap(params));
                if (hybrid) {
                    handler.createAndroidViewForPlatformView(request);
                    return null;
                }
                return handler.createVirtualDisplayForPlatformView(request);
            case "dispose":
                if (hybrid) {
                    handler.disposeAndroidViewForPlatformView(id);
                } else {
                    handler.disposeVirtualDisplayForPlatformView(id);
                }
                return null;
            case "resize":
                handler.resizePlatformView(new PlatformViewResizeRequest(id,
                        ((Number) args.get("width")).doubleValue(), ((Number) args.get("height")).doubleValue()), () -> { });
                return null;
            case "touch":
                // Only one pointer's x and y are read here, whereas Flutter's touch message
                // carries properties and coordinates for every pointer.
                handler.onTouch(new PlatformViewTouch(id, ((Number) args.get("downTime")).longValue(),
                        ((Number) args.get("eventTime")).longValue(), ((Number) args.get("action")).intValue(),
                        ((Number) args.get("x")).floatValue(), ((Number) args.get("y")).floatValue()));
                return null;
            case "setDirection":
                handler.setDirection(id, ((Number) args.get("direction")).intValue());
                return null;
            case "clearFocus":
                handler.clearFocus(id);
                return null;
            // An unknown method returns null here, whereas Flutter's channel answers it as not
            // implemented.
            default:
                return null;
        }
    }

    public interface PlatformViewsHandler {
        long createVirtualDisplayForPlatformView(PlatformViewCreationRequest request);

        void createAndroidViewForPlatformView(PlatformViewCreationRequest request);

        void disposeVirtualDisplayForPlatformView(int viewId);

        void disposeAndroidViewForPlatformView(int viewId);

        void resizePlatformView(PlatformViewResizeRequest request, Runnable onComplete);

        void onTouch(PlatformViewTouch touch);

        void setDirection(int viewId, int direction);

        void clearFocus(int viewId);

        void synchronizeToNativeViewHierarchy(boolean yes);
    }

    public static class PlatformViewCreationRequest {
        public final int viewId;
        public final String viewType;
        public final int direction;
        public final ByteBuffer params;

        public PlatformViewCreationRequest(int viewId, String viewType, int direction, ByteBuffer params) {
            this.viewId = viewId;
            this.viewType = viewType;
            this.direction = direction;
            this.params = params;
        }
    }

    public static class PlatformViewResizeRequest {
        public final int viewId;
        public final double newLogicalWidth;
        public final double newLogicalHeight;

        public PlatformViewResizeRequest(int viewId, double newLogicalWidth, double newLogicalHeight) {
            this.viewId = viewId;
            this.newLogicalWidth = newLogicalWidth;
            this.newLogicalHeight = newLogicalHeight;
        }
    }

    public static class PlatformViewTouch {
        public final int viewId;
        public final long downTime;
        public final long eventTime;
        public final int action;
        public final float x;
        public final float y;

        public PlatformViewTouch(int viewId, long downTime, long eventTime, int action, float x, float y) {
            this.viewId = viewId;
            this.downTime = downTime;
            this.eventTime = eventTime;
            this.action = action;
            this.x = x;
            this.y = y;
        }
    }
}
