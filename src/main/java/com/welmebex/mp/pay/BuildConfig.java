package com.welmebex.mp.pay;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.welmebex.mp.pay";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  @Deprecated
  public static final String PACKAGE_NAME = "com.welmebex.mp.pay";
}
