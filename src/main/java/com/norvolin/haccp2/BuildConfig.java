package com.norvolin.haccp2;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String UPDATE_URL = "https://downloads.vendor.example/android/";
  public static final String APPLICATION_ID = "com.norvolin.haccp2";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 21501;
  public static final String VERSION_NAME = "2.15.1";
  public static final boolean SKIP_AUTHENTICATE = false;
}
