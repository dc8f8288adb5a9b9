package com.Clearview.Direct;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.Clearview.Direct";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Plus";
  public static final int VERSION_CODE = 22;
  public static final String VERSION_NAME = "7.2";
}
