/*
 * Describes one AB switch: its key per module, its default value and its description.
 */
package com.solnorix.phantom.plugin.ymm.flutter.definitions;

/**
 * AB实验配置
 */
public interface ABConfig {

    String abKey(String moduleName);

    int defaultValue();

    String desc();
}
