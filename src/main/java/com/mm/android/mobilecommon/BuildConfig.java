package com.mm.android.mobilecommon;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.mm.android.mobilecommon";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final boolean ISPHONE = true;
  public static final String RANDOM_STR = "RANDOM_STR_PLACEHOLDER";
}
