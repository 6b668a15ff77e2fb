package com.zaldaria.android.mix;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.zaldaria.android.nbabet";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "r_nba_10310008";
    @Deprecated
    public static final String PACKAGE_NAME = "com.zaldaria.android.nbabet";
    public static final int VERSION_CODE = 48;
    public static final String VERSION_NAME = "4.1.3";
}
