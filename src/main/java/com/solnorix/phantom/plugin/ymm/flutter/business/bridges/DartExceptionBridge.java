/*
 * Turns a Dart error report that arrives over the bridge into an exception report. dartException
 * serializes the whole incoming map to JSON with Gson, hands it to a private ExceptionReporter
 * subclass and calls report. That subclass's type, feature and module strings mark the report as a
 * Flutter Dart error.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.bridges;

import android.content.Context;

import com.google.gson.Gson;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.plugin.ymm.flutter.commons.ExceptionReporter;
import com.solnorix.phantom.plugin.ymm.flutter.commons.models.NotConfusion;
import com.lorvonix.lib.bridge_core.BridgeBusiness;
import com.lorvonix.lib.bridge_core.BridgeMethod;

import java.util.Map;

@BridgeBusiness("apm")
public class DartExceptionBridge implements NotConfusion {

    @BridgeMethod
    public void dartException(Context context, Map<String, Object> map) {
        AppMethodBeat.i(453580);
        // An Exception from Gson or from reporting is printed and swallowed, so it does not reach
        // the bridge caller, and tracing is closed on both paths.
        try {
            ExceptionReporter reporter = createExceptionReporter(map);
            reporter.report();
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppMethodBeat.o(453580);
    }

    protected ExceptionReporter createExceptionReporter(Map<String, Object> map) {
        AppMethodBeat.i(453581);
        String data = new Gson().toJson(map);
        // Only the raw JSON is filled in, with bundle name, page name and stack passed as empty
        // strings, so any stack the Dart side sent survives only inside the raw data.
        FlutterExceptionReporter reporter = new FlutterExceptionReporter("", "", data, "");
        AppMethodBeat.o(453581);
        return reporter;
    }

    private static class FlutterExceptionReporter extends ExceptionReporter {

        public FlutterExceptionReporter(String bundleName, String pageName, String rawData, String stack) {
            super(bundleName, pageName, rawData, stack);
        }

        @Override
        protected String exceptionType() {
            return "dart-exception";
        }

        @Override
        protected String feature() {
            return "Flutter.apm.exception: dart";
        }

        @Override
        protected String moduleName() {
            return "flutter";
        }
    }
}
