/*
 * Body reporting the app version, SDK version and operating system of this device. Each value is a
 * free-form string stored as given and null until its setter runs; no version parsing happens
 * here.
 */
package brarovik.dto;

/**
 * Body of appinstance/versions: the versions this device runs.
 */
public class VersionUpdateRequest {
    private String appVersion;
    private String sdkVersion;
    private String operatingSystem;

    public VersionUpdateRequest() {
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getOperatingSystem() {
        return operatingSystem;
    }

    public void setAppVersion(final String appVersion) {
        this.appVersion = appVersion;
    }

    public void setSdkVersion(final String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setOperatingSystem(final String operatingSystem) {
        this.operatingSystem = operatingSystem;
    }
}
