package brarovik.dto;

/**
 * The oldest app and SDK versions that the server still supports.
 */
public class MinSupportedVersions {
    /**
     * Kept as strings, so this class gives no version ordering; compare them with care.
     */
    private String appVersion;
    private String sdkVersion;

    public MinSupportedVersions() {
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setAppVersion(final String appVersion) {
        this.appVersion = appVersion;
    }

    public void setSdkVersion(final String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
