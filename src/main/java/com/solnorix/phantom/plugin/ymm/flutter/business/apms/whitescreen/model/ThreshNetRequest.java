/*
 * Tracks a page's network requests to tell whether any failed, stalled or are still loading.
 * onStartRequest records each request under a url-plus-params key with its start time, and
 * onRequestComplete removes it again, logging a failure for any code other than 200. The first
 * request ever started is remembered separately: its key drives firstRequestCallBack, and it
 * counts as overtime for as long as it is pending. Results are read as text through the get...Info
 * methods, which render lists of Gson JSON objects.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ThreshNetRequest {
    /**
     * Milliseconds a pending request may run before overTimeRequestInfo counts it; the comparison
     * is strict, so exactly 2000 is not over.
     */
    private static final long OVER_TIME_DURING = 2000;

    private final Map<String, RequestInfo> startRequestMap;//网络请求开始的
    private final List<ResultInfo> errorResultList;//网络的请求结果
    /**
     * Every started url in call order, repeats included; entries are never removed, so it lists
     * all attempts, not just pending ones.
     */
    private final List<String> urlMark;
    private String firstUrlData;
    private long firstUrlCallBackTime;

    public ThreshNetRequest() {
        AppMethodBeat.i(456083);
        startRequestMap = new HashMap<>();
        errorResultList = new ArrayList<>();
        urlMark = new ArrayList<>();
        AppMethodBeat.o(456083);
    }

    public void onStartRequest(String url, Map requestInfo) {
        AppMethodBeat.i(456084);
        // Only the first start is remembered: once set, the key always contains ":" and so is
        // never empty again.
        if (TextUtils.isEmpty(firstUrlData)) {
            firstUrlData = key(url, requestInfo);
        }
        urlMark.add(url);
        // Starting the same url with equal params again overwrites the earlier entry and its start
        // time, so a single completion clears both.
        startRequestMap.put(key(url, requestInfo), new RequestInfo(requestInfo, url, System.currentTimeMillis()));
        AppMethodBeat.o(456084);
    }

    public void onRequestComplete(String url, Map requestInfo, int code) {
        AppMethodBeat.i(456085);
        if (code != 200) {
            // If no matching start was recorded, the ResultInfo carries a null request, which Gson
            // then omits.
            errorResultList.add(new ResultInfo(code, startRequestMap.get(key(url, requestInfo))));
        }
        startRequestMap.remove(key(url, requestInfo));

        // This matches on every completion of the first key, so a repeated first request moves
        // firstUrlCallBackTime to its latest completion.
        if (key(url, requestInfo).equals(firstUrlData)) {
            firstUrlCallBackTime = System.currentTimeMillis();
        }
        AppMethodBeat.o(456085);
    }

    private static int parseCode(Map<Object, Object> res) {
        AppMethodBeat.i(456086);
        int code = -2222;
        if (res != null && res.containsKey("code")) {
            code = (int) res.get("code");
        }
        AppMethodBeat.o(456086);
        return code;
    }

    public boolean isOvertime() {
        AppMethodBeat.i(456087);
        boolean result = overTimeRequestInfo().size() > 0;
        AppMethodBeat.o(456087);
        return result;
    }

    public boolean isFailRequest() {
        AppMethodBeat.i(456088);
        boolean result = errorResultList.size() > 0;
        AppMethodBeat.o(456088);
        return result;
    }

    public String getOverTimeInfo() {
        AppMethodBeat.i(456089);
        String string = overTimeRequestInfo().toString();
        AppMethodBeat.o(456089);
        return string;
    }

    public String getFailRequestInfo() {
        AppMethodBeat.i(456090);
        String string = errorResultList.toString();
        AppMethodBeat.o(456090);
        return string;
    }

    public String getUrlMarkInfo() {
        AppMethodBeat.i(456091);
        String string = urlMark.toString();
        AppMethodBeat.o(456091);
        return string;
    }

    /**
     * Returns true when no request has ever started, false while the first request is still
     * pending, and otherwise true only once more than 500 ms have passed since that request
     * completed.
     */
    public boolean firstRequestCallBack() {
        AppMethodBeat.i(456092);
        if (TextUtils.isEmpty(firstUrlData)) {
            AppMethodBeat.o(456092);
            return true;
        }

        if (startRequestMap.containsKey(firstUrlData)) {
            AppMethodBeat.o(456092);
            return false;
        }
        //在startRequestMap移除了该request后，如果距离不超过500ms，认为该池子没有结束
        boolean result = System.currentTimeMillis() - firstUrlCallBackTime > 500;
        AppMethodBeat.o(456092);
        return result;
    }

    private static String key(String url, Map data) {
        AppMethodBeat.i(456093);
        // Example: url "api/list" with params {page=1} gives "api/list:{page=1}"; the params part
        // comes from the map's own toString, so start and completion must pass maps that print the
        // same way.
        String string = url + ":" + data.toString();
        AppMethodBeat.o(456093);
        return string;
    }

    private List<RequestInfo> overTimeRequestInfo() {
        AppMethodBeat.i(456094);
        List<RequestInfo> list = new ArrayList<>();
        Set<String> keys = startRequestMap.keySet();
        for (String key : keys) {
            RequestInfo requestInfo = startRequestMap.get(key);
            // Example: a request started at t=1000 is over at t=3500 (2500 > 2000) but not at
            // t=2900, while the first request is listed whatever its age.
            if (System.currentTimeMillis() - requestInfo.timeTemp > OVER_TIME_DURING
                    || key.equals(firstUrlData)) {//超过OVER_TIME_DURING或第一次请求尚未返回，认为是超时
                list.add(requestInfo);
            }
        }
        AppMethodBeat.o(456094);
        return list;
    }

    /**
     * Failure record pairing the returned code with the start data of the request.
     */
    private static class ResultInfo {
        public ResultInfo(int code, RequestInfo requestInfo) {
            this.code = code;
            this.requestInfo = requestInfo;
        }

        final int code;
        final RequestInfo requestInfo;

        @Override
        public String toString() {
            AppMethodBeat.i(456078);
            String string = new Gson().toJson(this);
            AppMethodBeat.o(456078);
            return string;
        }
    }

    private static class RequestInfo {
        final Map params;
        final String url;
        /**
         * The System.currentTimeMillis value taken at start, measured against the clock in
         * overTimeRequestInfo.
         */
        final long timeTemp;

        RequestInfo(Map params, String url, long timeTemp) {
            this.params = params;
            this.url = url;
            this.timeTemp = timeTemp;
        }

        @Override
        public String toString() {
            AppMethodBeat.i(456081);
            String string = new Gson().toJson(this);
            AppMethodBeat.o(456081);
            return string;
        }
    }
}
