package com.rendania.jvdian;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.rendania.jvdian";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "chezhixing";
    public static final int VERSION_CODE = 2;
    public static final String VERSION_NAME = "1.6.84";
    public static final String API_IMG_URL = "http://api-host.example/";
    public static final String API_SERVER_URL = "http://api-host.example/web/api/";
    public static final boolean LOG_DEBUG = false;
}
