package com.solnorix.phantom.plugin.ymm.flutter;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.solnorix.phantom.plugin.ymm.flutter";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 91020;
  public static final String VERSION_NAME = "9.10.20";
  public static final boolean THRESH_IN_PLUGIN = false;
}
