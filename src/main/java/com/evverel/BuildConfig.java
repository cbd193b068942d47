package com.evverel;

public final class BuildConfig {
    public static final long FIREBASE_CONFIG_DEFAULT_CACHE_SECONDS = 5400;
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.evverel";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "googlePlay";
    public static final int VERSION_CODE = 2925;
    public static final String VERSION_NAME = "4.96";
    public static final boolean IS_STAGING = false;
    public static final String TEST_PANGLE_ID_BANNER = "";
}
