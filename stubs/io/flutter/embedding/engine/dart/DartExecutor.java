// Stand-in for the Flutter embedding's DartExecutor: keeps the channel handlers the platform side sets and the messages it sends to Dart, so Dart calls can be delivered by channel name.
package io.flutter.embedding.engine.dart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DartExecutor {

    public interface MethodHandler {
        Object onMethodCall(String method, Map<String, Object> args);
    }

    private final Map<String, MethodHandler> handlers = new HashMap<>();
    private final List<String> sentToDart = new ArrayList<>();

    public void setMethodHandler(String channel, MethodHandler handler) {
        handlers.put(channel, handler);
    }

    /** A call from Dart on a channel; null when no handler is set. */
    public Object invokeMethod(String channel, String method, Map<String, Object> args) {
        MethodHandler handler = handlers.get(channel);
        return handler == null ? null : handler.onMethodCall(method, args);
    }

    /** A message from the platform side to Dart, kept as "channel#method:args". */
    public void send(String channel, String method, Object args) {
        sentToDart.add(channel + "#" + method + ":" + args);
    }

    public List<String> getSentToDart() {
        return sentToDart;
    }
}
