package com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.impls.calculation;

import com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.definition.WhiteScreenRateCalculation;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.manbang.frontend.thresh.definitions.ThreshOwner;

import java.util.Map;

/**
 * Asks the page's Dart side for its white rate on the channel "thresh/whiteScreen" (method
 * "whiteScreenRate"); Dart answers on the same channel with {"rate": 0..1, "image": base64 or
 * absent}. A page without a Flutter engine drew nothing: it counts as all white.
 */
public class FastWhiteScreenRateCalculation implements WhiteScreenRateCalculation {
    static final String CHANNEL = "thresh/whiteScreen";
    static final String METHOD = "whiteScreenRate";

    private final ThreshOwner owner;

    public FastWhiteScreenRateCalculation(ThreshOwner owner) {
        this.owner = owner;
    }

    @Override
    public void calculate(RateCallBack callBack) {
        FlutterEngine engine = owner.getFlutterEngine();
        if (engine == null) {
            callBack.onRate(1f, null);
            return;
        }
        DartExecutor dart = engine.getDartExecutor();
        dart.setMethodHandler(CHANNEL, (method, args) -> {
            if (METHOD.equals(method)) {
                dart.setMethodHandler(CHANNEL, null);
                callBack.onRate(((Number) args.get("rate")).floatValue(), (String) args.get("image"));
            }
            return null;
        });
        dart.send(CHANNEL, METHOD, null);
    }

    @Override
    public String base64Bp() {
        return null;
    }
}
