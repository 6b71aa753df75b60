/*
 * Serves the page's "bridge" native call by finding, through reflection, a registered bridge
 * object for the requested module and method and calling it. call reports the request to the
 * monitor and searches the bridges of each module in BRIDGE_MODULES. It runs the first hit, on the
 * main thread when the method asks for it. invoke builds the arguments and catches failures, and
 * answer is the single exit that shapes {code, reason, data}, reports it to the monitor and
 * replies.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.nativeability.impls.bridgeability;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.lorvonix.lib.bridge_core.BridgeBusiness;
import com.lorvonix.lib.bridge_core.BridgeData;
import com.lorvonix.lib.bridge_core.BridgeDataCallback;
import com.lorvonix.lib.bridge_core.BridgeMethod;
import com.mb.lib.bridge.service.RegisterBridgeCoreBiz;
import com.solnorix.phantom.plugin.ymm.flutter.business.nativeability.definition.BridgeMonitor;
import com.solnorix.phantom.plugin.ymm.flutter.business.nativeability.impls.bridgeability.monitor.BridgeMonitorProxy;
import com.solnorix.phantom.plugin.ymm.flutter.business.nativeability.impls.bridgeability.monitor.NetBridgeMonitor;
import com.solnorix.phantom.plugin.ymm.flutter.managers.MBModuleManager;

import io.manbang.frontend.thresh.definitions.NativeAbility;
import io.manbang.frontend.thresh.definitions.ThreshOwner;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * A page's bridge call {module, method, params} goes to the @BridgeMethod of that name in a
 * bridge annotated @BridgeBusiness(module) that the "thresh" or "flutter" module registered. The
 * params become the method's parameter type; the answer goes back as {code, reason, data}.
 * Every call and answer passes the bridge monitors.
 */
public class MBBridgeAbility implements NativeAbility {

    /**
     * Search order: a bridge in "thresh" wins over one in "flutter" with the same module and
     * method name.
     */
    private static final String[] BRIDGE_MODULES = {"thresh", "flutter"};
    /**
     * NetBridgeMonitor wrapped in the proxy; it sees every request before lookup and every answer
     * before it is sent.
     */
    private final BridgeMonitor monitor = new BridgeMonitorProxy(new NetBridgeMonitor());
    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public String name() {
        return "bridge";
    }

    @Override
    public void call(Context context, ThreshOwner owner, Map<String, Object> request, Result result) {
        // Reported before lookup, so calls with no matching bridge are also seen.
        monitor.onStartRequest(context, request);
        Object module = request.get("module");
        Object method = request.get("method");
        for (String moduleName : BRIDGE_MODULES) {
            RegisterBridgeCoreBiz biz = MBModuleManager.getInstance().getModule(moduleName).getCoreBiz(RegisterBridgeCoreBiz.class);
            for (Object bridge : biz.getBridges()) {
                BridgeBusiness business = bridge.getClass().getAnnotation(BridgeBusiness.class);
                // A bridge class without @BridgeBusiness is skipped; a null module never equals a
                // value, so it finds nothing.
                if (business == null || !business.value().equals(module)) {
                    continue;
                }
                // getMethods lists public methods, inherited ones included; only those annotated
                // @BridgeMethod with the exact requested name count.
                for (Method target : bridge.getClass().getMethods()) {
                    BridgeMethod bridgeMethod = target.getAnnotation(BridgeMethod.class);
                    if (bridgeMethod != null && target.getName().equals(method)) {
                        Runnable invoke = () -> invoke(context, bridge, target, request, result);
                        // Posted only when the main thread is required and the caller is on
                        // another one; otherwise it runs now on the calling thread.
                        if (bridgeMethod.mainThread() && Looper.myLooper() != Looper.getMainLooper()) {
                            mainHandler.post(invoke);
                        } else {
                            invoke.run();
                        }
                        // Stops at the first match; its answer comes later through the callback or
                        // the error path in invoke.
                        return;
                    }
                }
            }
        }
        // Reached only when nothing matched, e.g. module "a" and method "b" answer code -1 with
        // reason "no bridge a.b".
        answer(context, request, new BridgeData<>(-1, "no bridge " + module + "." + method), result);
    }

    /**
     * Fills arguments by parameter type and invokes the bridge method; the reply is sent only
     * through the callback argument or when invocation throws.
     */
    private void invoke(Context context, Object bridge, Method target, Map<String, Object> request, Result result) {
        Type[] types = target.getGenericParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Class<?> type = target.getParameterTypes()[i];
            if (Context.class.isAssignableFrom(type)) {
                // Any Context subtype parameter gets the caller's context.
                args[i] = context;
            } else if (type == BridgeDataCallback.class) {
                // The callback forwards whatever the bridge reports to answer, so the bridge
                // controls code, reason and data.
                args[i] = (BridgeDataCallback<Object>) data -> answer(context, request, data, result);
            } else {
                // Every other parameter gets the request's "params", serialized and parsed again
                // into that parameter's generic type, so a map from the page becomes the bridge's
                // own bean.
                args[i] = gson.fromJson(gson.toJson(request.get("params")), types[i]);
            }
        }
        try {
            target.invoke(bridge, args);
        } catch (IllegalAccessException | InvocationTargetException e) {
            // An exception thrown inside the bridge arrives wrapped; its cause is reported
            // instead, e.g. reason "java.lang.IllegalStateException: ...".
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            answer(context, request, new BridgeData<>(-1, String.valueOf(cause)), result);
        }
    }

    /**
     * The single exit for replies, so the monitor sees each answer sent.
     */
    private void answer(Context context, Map<String, Object> request, BridgeData<?> data, Result result) {
        Map<String, Object> response = new HashMap<>();
        response.put("code", data.getCode());
        response.put("reason", data.getReason());
        response.put("data", data.getData());
        monitor.onResponse(context, request, response);
        result.success(response);
    }
}
