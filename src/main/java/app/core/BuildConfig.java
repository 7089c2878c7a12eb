package app.core;

public final class BuildConfig {

    public static final boolean    IS_OFFICIAL_RELEASE = true;

    @Deprecated
    public static final  String    APPLICATION_ID      = "com.symerex.client.connect.core";

    /*
     * This is the build type, e.g. "debug" or "release".
     */
    public static final  String    BUILD_TYPE          = "release";

    /*
     * This is the flavor.
     */
    public static final  String    FLAVOR              = "";

    /*
     * This is the version code.
     */
    public static final  int       VERSION_CODE        = 1;

    /*
     * This is the version name.
     */
    public static final  String    VERSION_NAME        = "1.0";

    /**
     * The library's package name.
     */
    public static final  String    LIBRARY_PACKAGE_NAME = "com.symerex.client.connect.core";

    /**
     * Whether curl logging is enabled.
     */
    public static final boolean CURLLOG_ENABLED = false;

    /**
     * Whether Facebook's Stetho is enabled.
     */
    public static final boolean STETHO_ENABLED = false;

    /**
     * Whether or not the core module is a debug build type.
     */
    public static final  boolean   DEBUG               = false;

}
