package com.solrovia.highlight;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.solrovia.highlight";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 635;
  public static final String VERSION_NAME = "635.0";
}
