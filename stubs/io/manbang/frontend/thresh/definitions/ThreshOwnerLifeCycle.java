// Stand-in for the Thresh engine's page lifecycle callbacks (all optional).
package io.manbang.frontend.thresh.definitions;

import android.app.Activity;

import java.util.Map;

public interface ThreshOwnerLifeCycle {
    enum LoadScriptState {
        START, SUCCESS, FAIL,
        LoadScriptStart, LoadScriptEnd, ExecuteScriptStart, ExecuteScriptEnd
    }

    default void onFlutterTextureViewCreated(io.flutter.embedding.android.FlutterTextureView textureView) {
    }

    default void onAttach(Activity activity) {
    }

    default void onCreate(Activity activity) {
    }

    default void onResume(Activity activity) {
    }

    default void onPause(Activity activity) {
    }

    default void onStop(Activity activity) {
    }

    default void onDestroy(Activity activity) {
    }

    default void onBackPressed(Activity activity) {
    }

    default void onFlutterFirstFrame() {
    }

    default void onLoadScriptStateChange(LoadScriptState state) {
    }

    default void onJSCallNative(String name, Map<String, Object> arguments) {
    }

    default void onJSCallDart(String name, Map<String, Object> arguments) {
    }

    default void onDartCallJS(String name, Map<String, Object> arguments) {
    }

    default void onDartCallNative(String name, Map<String, Object> arguments) {
    }
}
