/*
 * Compile-time constants describing a release build, with debug and logging switched off.
 */
package brarovik.runtime;

/**
 * Build metadata constants.
 */
public final class BuildInfo {
    /**
     * Static final strings and primitives are inlined into the classes that read them, so changing
     * a value needs those classes recompiled.
     */
    public static final String PACKAGE_NAME = "com.welrotec.idp.mobile.core";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 541;
    public static final String VERSION_NAME = "5.4.1";
    public static final boolean IS_DEBUG = false;
    public static final boolean IS_LOGGING_ENABLED = false;
}
