/*
 * Fixed build constants for this UI module's release build. As compile-time constants they are
 * copied into callers, so changing one means rebuilding them.
 */
package com.dravelix.lib.base.ui;

public final class UiConfig {

  public static final boolean DEBUG = false;
  
  public static final String PACKAGE_NAME = "com.dravelix.lib.base.ui";
  
  public static final String BUILD_TYPE = "release";
  
  public static final int VERSION_CODE = 1;
  
  public static final String VERSION_NAME = "1.0";
}
