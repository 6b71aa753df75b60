/*
 * Writes Thresh page lifecycle callbacks, messages passed between JS, Dart and native code, and
 * network requests and responses to the core log through MBLogManager. monitor() is the entry
 * point: it logs the router as JSON and registers this object with NetRequestMonitorManager for
 * the activity, so onRequest and onResponse start receiving calls. onDestroy unregisters it for
 * the same activity. Each message is built inside a lambda, so the string concatenation and Gson
 * serialization run only when MBLogManager invokes it.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.apms;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.solnorix.phantom.mb.flutter.definition.ThreshRouter;
import com.solnorix.phantom.mb.flutter.manager.MBLogManager;
import com.solnorix.phantom.plugin.ymm.flutter.definitions.MonitorOwner;
import com.solnorix.phantom.plugin.ymm.flutter.definitions.NetRequestMonitor;
import com.solnorix.phantom.plugin.ymm.flutter.managers.NetRequestMonitorManager;

import io.flutter.embedding.android.FlutterTextureView;
import io.manbang.frontend.thresh.definitions.ThreshOwner;
import io.manbang.frontend.thresh.definitions.ThreshOwnerLifeCycle;

import java.util.Map;

public class MBThreshCoreLogPrintMonitor implements MonitorOwner.ThreshMonitor, NetRequestMonitor {

    @Override
    public void onJSCallNative(String name, Map<String, Object> arguments) {
        // A new Gson instance serializes the argument map on each call. A null map becomes the
        // text "null".
        print(() -> "onJSCallNative:" + name + "==>" + new Gson().toJson(arguments));
    }

    @Override
    public void onJSCallDart(String name, Map<String, Object> arguments) {
        print(() -> "onJSCallDart:" + name + "==>" + new Gson().toJson(arguments));
    }

    @Override
    public void onDartCallJS(String name, Map<String, Object> arguments) {
        print(() -> "onDartCallJS:" + name + "==>" + new Gson().toJson(arguments));
    }

    @Override
    public void onDartCallNative(String name, Map<String, Object> arguments) {
        print(() -> "onDartCallNative:" + name + "==>" + new Gson().toJson(arguments));
    }

    /**
     * No log line is written when the texture view is created.
     */
    @Override
    public void onFlutterTextureViewCreated(FlutterTextureView textureView) {

    }

    @Override
    public void onAttach(Activity activity) {
        print(() -> "onAttach");
    }

    @Override
    public void onCreate(Activity activity) {
        print(() -> "onCreate");
    }

    @Override
    public void onResume(Activity activity) {
        print(() -> "onResume");
    }

    @Override
    public void onPause(Activity activity) {
        print(() -> "onPause");
    }

    @Override
    public void onStop(Activity activity) {
        print(() -> "onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        print(() -> "onDestroy");
        // Undoes the registration made in monitor() for this activity, so the manager no longer
        // holds this monitor for a destroyed page.
        NetRequestMonitorManager.getInstance().unRegister(activity);
    }

    @Override
    public void onBackPressed(Activity activity) {
        print(() -> "onBackPressed");
    }

    @Override
    public void onFlutterFirstFrame() {
        print(() -> "onFlutterFirstFrame");
    }

    @Override
    public void onLoadScriptStateChange(ThreshOwnerLifeCycle.LoadScriptState state) {
        print(() -> "onLoadScriptStateChange==>" + state.name());
    }

    @Override
    public void monitor(Activity activity, ThreshRouter router, ThreshOwner owner) {
        // The message starts with "onAttach" but comes from monitor(). The router's fields are
        // serialized to JSON.
        print(() -> "onAttach==>" + new Gson().toJson(router));
        // Registering this object is what makes onRequest and onResponse fire for the activity's
        // network calls.
        NetRequestMonitorManager.getInstance().register(activity, this);
    }

    /**
     * Every lifecycle and bridge message passes through here. The network callbacks call coreLog
     * directly, which has the same effect.
     */
    private void print(MBLogManager.LogMessageGet logMessageGet) {
        MBLogManager.get().coreLog(logMessageGet);
    }

    @Override
    public void onRequest(Context context, String url, Map<?, ?> request) {
        // The request map is printed with its own toString, not as JSON.
        MBLogManager.get().coreLog(() -> "网络请求==>url：" + url + "   data：" + request);
    }

    @Override
    public void onResponse(Context context, String url, Map<?, ?> request, int code, String reason) {
        // Only the URL, status code and reason are logged. The request map is not logged here.
        MBLogManager.get().coreLog(() -> "网络请求结果==>url：" + url + "   code：" + code + "  reason:" + reason);
    }
}
