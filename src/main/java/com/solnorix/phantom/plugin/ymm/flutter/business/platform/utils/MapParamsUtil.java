package com.solnorix.phantom.plugin.ymm.flutter.business.platform.utils;

import java.util.Map;

/**
 * Typed lookups in the argument maps a page sends. A null map or a value of another type gives null.
 */
public class MapParamsUtil {

    public static String getString(Map<?, ?> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value == null ? null : value.toString();
    }

    public static Map<?, ?> getMap(Map<?, ?> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value instanceof Map ? (Map<?, ?>) value : null;
    }

    public static Boolean getBoolean(Map<?, ?> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value instanceof Boolean ? (Boolean) value : null;
    }
}
