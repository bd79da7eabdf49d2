package com.ixretix.vallator;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixretix.vallator";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "V1.0.14";
  // Fields from build type: release
  public static final boolean DEBUG_LOG_ENABLED = false;
}
