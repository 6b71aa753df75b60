/*
 * Turns a JavaScript error report from the bridge into an exception report: jsException builds a
 * reporter from the incoming map and calls report. createExceptionReporter lifts bundleName,
 * pageName and stack out of the map as separate fields, unlike the Dart bridge. It still keeps the
 * whole map as Gson JSON raw data. The private reporter subclass tags the report with the
 * js-exception type, the thresh_js feature and the thresh module.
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
public class JSExceptionBridge implements NotConfusion {

    @BridgeMethod
    public void jsException(Context context, Map<String, Object> map) {
        AppMethodBeat.i(453541);
        // A null map, or a non-String value under any of the three keys, throws inside
        // createExceptionReporter; the catch prints it and no report is sent.
        try {
            ExceptionReporter reporter = createExceptionReporter(map);
            reporter.report();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(453541);
    }

    protected ExceptionReporter createExceptionReporter(Map<String, Object> map) {
        AppMethodBeat.i(453542);
        // A missing key falls back to "", but a key that is present with a null value yields null,
        // which is passed to the reporter unchanged.
        String bundleName = map.containsKey("bundleName") ? (String) map.get("bundleName") : "";
        String pageName = map.containsKey("pageName") ? (String) map.get("pageName") : "";
        String rawData = new Gson().toJson(map);
        String stack = map.containsKey("stack") ? (String) map.get("stack") : "";
        ThreshExceptionReporter reporter = new ThreshExceptionReporter(bundleName, pageName, rawData, stack);
        AppMethodBeat.o(453542);
        return reporter;
    }

    private static class ThreshExceptionReporter extends ExceptionReporter {

        public ThreshExceptionReporter(String bundleName, String pageName, String rawData, String stack) {
            super(bundleName, pageName, rawData, stack);
        }

        @Override
        protected String exceptionType() {
            return "js-exception";
        }

        @Override
        protected String feature() {
            return "Flutter.apm.exception: thresh_js";
        }

        @Override
        protected String moduleName() {
            return "thresh";
        }
    }
}
