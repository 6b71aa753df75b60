// Stand-in for the host's ymmbase JSON helper: Gson.
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import com.google.gson.Gson;

public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
