/*
 * Assembles one white-screen report for a page from crash, key-node and network data. Each init
 * method flattens one of these sources into a string field, and toString serializes the public
 * non-transient fields with Gson.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.model;

import com.google.gson.Gson;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class WhiteScreenReportInfo {
    public String pageName;
    public String moduleName;
    public String crashInfo;
    public String keyNodeInfo;
    public String abnormalNetworkInfo;
    public boolean isWhiteScreen;
    public float whiteScreenRate;
    public WhiteScreenPageInfo pageInfo;
    //判断属于哪一种类型的白屏
    public ErrorType errorType;

    public transient String abbreviatedInfo;
    public transient String base64Bp; //不做json序列化
    public transient JSONArray stepJsonArrayInfo; //不做json序列化

    public void initKeyNodeInfo(List<ErrorCode> list) {
        AppMethodBeat.i(456074);
        // A null list still yields "[]", so keyNodeInfo is never null after this call.
        if (list == null) {
            list = new ArrayList<>();
        }
        keyNodeInfo = list.toString();
        AppMethodBeat.o(456074);
    }

    public void initCrashInfo(ThreshCrashNotify crashNotify) {
        AppMethodBeat.i(456075);
        // Without any recorded crash, crashInfo keeps its prior value, which is null on a fresh
        // report.
        if (crashNotify != null && crashNotify.hasCrash()) {
            crashInfo = crashNotify.getCrashInfo();
        }
        AppMethodBeat.o(456075);
    }

    public void initAbnormalNetworkInfo(ThreshNetRequest networkRequest) {
        AppMethodBeat.i(456076);
        // A null tracker leaves abnormalNetworkInfo untouched.
        if (networkRequest == null) {
            AppMethodBeat.o(456076);
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (networkRequest.isFailRequest()) {
            sb.append("failRequest:")
                    .append(networkRequest.getFailRequestInfo())
                    .append(";");
        }
        if (networkRequest.isOvertime()) {
            sb.append("overTime:")
                    .append(networkRequest.getOverTimeInfo())
                    .append(";");
        }
        // urlMark is always appended, so with no failure or overtime and urls a, b the result is
        // "urlMark:[a, b];".
        sb.append("urlMark:")
                .append(networkRequest.getUrlMarkInfo())
                .append(";");
        abnormalNetworkInfo = sb.toString();
        AppMethodBeat.o(456076);
    }

    @Override
    public String toString() {
        AppMethodBeat.i(456077);
        // pageInfo is written by reflection as a nested object, not through its own toString.
        String string = new Gson().toJson(this);
        AppMethodBeat.o(456077);
        return string;
    }
}
