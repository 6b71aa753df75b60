/*
 * Adds transparent platform view support to an owner when the AB config enables it. needDecorate
 * reads the config flag, and the factory then wraps the owner in Decorator. Decorator sets the JS
 * runtime's transparent platform view flag before the engine loads and replaces the engine's
 * platform views controller right after. When a FlutterTextureView is created, it also wraps that
 * view's surface listener so platform views follow the bounds from the JS side.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.decorators.transparentplatformview;

import android.content.Context;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.plugin.ymm.flutter.business.decorators.MBThreshOwnerDecorator;
import com.solnorix.phantom.plugin.ymm.flutter.managers.ABConfigManager;

import io.flutter.embedding.android.FlutterTextureView;
import io.manbang.frontend.jscore.runtime.MBJSIRuntime;
import io.manbang.frontend.thresh.commons.bases.BaseThreshOwnerDecorator;
import io.manbang.frontend.thresh.definitions.ThreshOwner;

import java.util.List;

/**
 * 按 AB 配置启用透明平台 view
 */
public class UseTransparentPlatformView extends MBThreshOwnerDecorator {

    public UseTransparentPlatformView() {
        super((modName, owner) -> {
            AppMethodBeat.i(455926);
            Decorator decorator = new Decorator(owner);
            AppMethodBeat.o(455926);
            return decorator;
        });
        AppMethodBeat.i(455924);
        AppMethodBeat.o(455924);
    }

    @Override
    public boolean needDecorate(Context context, String modName) {
        AppMethodBeat.i(455925);
        // The flag is read again on each call, so a change in the AB config affects owners
        // decorated after the change.
        boolean ret = ABConfigManager.getInstance().isUseTransparentPlatformView();
        AppMethodBeat.o(455925);
        return ret;
    }

    private static class Decorator extends BaseThreshOwnerDecorator {

        public Decorator(ThreshOwner base) {
            super(base);
        }

        public void onFlutterTextureViewCreated(FlutterTextureView flutterTextureView) {
            AppMethodBeat.i(455920);
            // The current listener is wrapped rather than replaced, so the texture view's own
            // callbacks keep running. The wrapper's cast depends on the controller that
            // loadFlutterEngine installed.
            flutterTextureView.setSurfaceTextureListener(new SurfaceTextureListenerWrap(flutterTextureView.getSurfaceTextureListener(), getFlutterEngine()));
            AppMethodBeat.o(455920);
        }

        @Override
        public void loadFlutterEngine(Context context, List<String> entrypointArgs) {
            AppMethodBeat.i(455921);
            // The flag is set before the engine loads and is not cleared anywhere in this class.
            MBJSIRuntime.setUseTransparentPlatformViewFlag(true);
            super.loadFlutterEngine(context, entrypointArgs);
            // Runs after super.loadFlutterEngine, once the engine whose controller gets swapped
            // exists.
            FlutterEngineModifier.modify(getFlutterEngine());
            AppMethodBeat.o(455921);
        }
    }
}
