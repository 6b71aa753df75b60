/*
 * Joins a business name and a page name with a hyphen; for example, "order" and "detail" give
 * "order-detail".
 */
package com.solnorix.phantom.plugin.ymm.flutter.utils;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * <p/>@Description: 业务工具类
 */
public class BusinessUtil {

    /**
     * 拼接业务-页面
     *
     * @param business
     * @param page
     * @return
     */
    public static String modulePage(String business, String page) {
        AppMethodBeat.i(452408);
        StringBuilder sb = new StringBuilder();
        // StringBuilder.append writes null as "null", so a null business with page "home" gives
        // "null-home".
        sb.append(business).append("-").append(page);
        String result = sb.toString();
        AppMethodBeat.o(452408);
        return result;
    }
}
