/*
 * Static helpers that parse JSON text through one shared Gson instance, or through org.json for
 * reading single fields, where a failure returns a fixed value instead of throwing.
 */
package com.mb.roamdriver.olddriver.core.utils;

import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    private JsonUtil() {
    }

    private static Gson gson = new Gson();

    public static <T> T fromJson(String jsonString, Class<T> objectClass) {
        return gson.fromJson(jsonString, objectClass);
    }

    public static Map<String, Object> fromJson(String jsonString) {
        // Gson fills a plain map here, so JSON numbers come back as Double values.
        return JsonUtil.fromJson(jsonString, Map.class);
    }

    public static String getString(String json, String key) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.optString(key);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getString(JSONObject jsonObject, String key) {
        try {
            return jsonObject.optString(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getInt(String json, String key) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing key gives 0 from optInt, while text that fails to parse gives -1, so
            // callers can tell the two cases apart.
            return jsonObject.optInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
    }
}
