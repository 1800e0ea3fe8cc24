package com.lanneria.zgplatform;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.lanneria.zgplatform";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 708;
    public static final String VERSION_NAME = "7.0.8";
}
