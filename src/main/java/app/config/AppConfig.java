/*
 * Fixed build constants for a release build, with debug off. As compile-time constants they are
 * inlined into callers, which must be rebuilt after any change.
 */
package app.config;

public final class AppConfig {

  public static final boolean DEBUG = false;
  
  public static final String PACKAGE_NAME = "com.dravelix.lib.base.activity.inclusion";
  
  public static final String BUILD_TYPE = "release";
  
  public static final int VERSION_CODE = 1;
  
  public static final String VERSION_NAME = "1.0";
}
