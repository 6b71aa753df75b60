/*
 * Collects the exception reports raised for one page and turns them into text for a report. Each
 * onThreshException call appends a record to an in-memory list. hasCrash tells whether any record
 * exists, and getCrashInfo renders the whole list with each record as Gson JSON.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.model;

import com.google.gson.Gson;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class ThreshCrashNotify {

    /**
     * Kept in arrival order and never cleared; identical reports stay as separate entries.
     */
    private List<ThreshCrashInfo> crashInfoList;

    public ThreshCrashNotify() {
        AppMethodBeat.i(456063);
        crashInfoList = new ArrayList<>();
        AppMethodBeat.o(456063);
    }

    public void onThreshException(String bundleName, String pageName, String errorMessage, String stack, String errorType) {
        AppMethodBeat.i(456064);
        crashInfoList.add(new ThreshCrashInfo(bundleName, pageName, errorMessage, stack, errorType));
        AppMethodBeat.o(456064);
    }

    public String getCrashInfo() {
        AppMethodBeat.i(456065);
        // List.toString wraps the element strings in brackets joined by ", ", so two records give
        // "[{...}, {...}]" and an empty list gives "[]".
        String string = crashInfoList.toString();
        AppMethodBeat.o(456065);
        return string;
    }

    public boolean hasCrash() {
        AppMethodBeat.i(456066);
        boolean result = crashInfoList.size() > 0;
        AppMethodBeat.o(456066);
        return result;
    }

    private static class ThreshCrashInfo {
        String bundleName;
        String pageName;
        String errorMessage;
        String stack;
        String errorType;

        private ThreshCrashInfo(String bundleName, String pageName, String errorMessage, String stack, String errorType) {
            this.bundleName = bundleName;
            this.pageName = pageName;
            this.errorMessage = errorMessage;
            this.stack = stack;
            this.errorType = errorType;
        }

        @Override
        public String toString() {
            AppMethodBeat.i(456082);
            // Gson serializes the five fields by reflection and leaves out any that are null.
            String string = new Gson().toJson(this);
            AppMethodBeat.o(456082);
            return string;
        }
    }
}
