/*
 * Replaces the platform views controller of a loaded FlutterEngine with an
 * MBPlatformViewsController, using reflection. The same instance is installed both on the engine's
 * FlutterJNI and in the engine's own field, so both refer to one controller. Any reflective
 * failure is logged, and the engine keeps whatever was set before the failure.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.decorators.transparentplatformview;

import android.util.Log;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.plugin.ymm.flutter.business.decorators.transparentplatformview.platformcontrol.MBPlatformViewsController;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class FlutterEngineModifier {

    public static void modify(FlutterEngine flutterEngine) {
        AppMethodBeat.i(455956);
        MBPlatformViewsController mbPlatformViewsController = new MBPlatformViewsController();
        try {
            Field flutterJNI = FlutterEngine.class.getDeclaredField("flutterJNI");
            changeAccessibleAndFinal(flutterJNI);
            FlutterJNI flutterJNIInstance = (FlutterJNI) flutterJNI.get(flutterEngine);
            // The JNI side is switched before the engine field, so if the second lookup or write
            // throws, FlutterJNI already holds the new controller while the engine field still
            // holds the old one.
            flutterJNIInstance.setPlatformViewsController(mbPlatformViewsController);

            Field platformViewsController = FlutterEngine.class.getDeclaredField("platformViewsController");
            changeAccessibleAndFinal(platformViewsController);
            // SurfaceTextureListenerWrap later casts the result of getPlatformViewsController to
            // MBPlatformViewsController, so that cast depends on this write.
            platformViewsController.set(flutterEngine, mbPlatformViewsController);
        } catch (Exception e) {
            Log.e("FlutterEngineManager", e.getMessage());
        }
        AppMethodBeat.o(455956);
    }

    private static void changeAccessibleAndFinal(Field field) throws Exception {
        AppMethodBeat.i(455957);
        field.setAccessible(true);
        // Masks Modifier.FINAL out of the field's current modifiers and writes the result into its
        // accessFlags member, so the field no longer reports itself as final.
        Field modifiersField = Field.class.getDeclaredField("accessFlags");
        modifiersField.setAccessible(true);
        modifiersField.setInt(field, field.getModifiers() & ~Modifier.FINAL);
        AppMethodBeat.o(455957);
    }
}
