package com.solnorix.phantom.plugin.ymm.flutter.commons.models;

/**
 * 标记：不混淆
 */
public interface NotConfusion {
}
