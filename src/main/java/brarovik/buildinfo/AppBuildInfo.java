package brarovik.buildinfo;

/**
 * Information about the build of this library.
 */
public final class AppBuildInfo {
    /** The build type */
    public static final String BUILD_TYPE = "release";

    public static final String GIT_REVISION = "";

    /** The build flavor */
    public static final String FLAVOR = "";

    /** The version code of the app */
    public static final int VERSION_CODE = 541;

    /** The version code name of the app */
    public static final String VERSION_NAME = "5.4.1";


    public static final boolean DEBUG = false;
}
