package co.aldarix.sdk;

public final class BuildConfig {
    public static final String BUILD_TYPE = "debug";
    public static final boolean DEBUG = true;
    public static final String FLAVOR = "production";
    public static final String LIBRARY_PACKAGE_NAME = "co.aldarix.sdk";
    public static final int VERSION_CODE = 5;
    public static final String VERSION_NAME = "1.1.0";
}
