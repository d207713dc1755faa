/*
 * Mutable holder for the otp/activate body. A caller fills it through the setters, and each getter
 * returns the stored value unchanged. There is no validation, default or copying, so a field stays
 * null until its setter runs.
 */
package brarovik.dto;

/**
 * Body of otp/activate: the registration, the activation OTP and the app that activates it.
 */
public class ActivateOtpRequest {
    private String deviceInfo;
    private String registrationId;
    private String applicationName;
    /**
     * The activation OTP, held as a plain String like every other field here.
     */
    private String otp;
    private String operatingSystem;
    private String appVersion;
    private String sdkVersion;
    /**
     * Locale of the activating app as a string; its format is not checked here.
     */
    private String locale;

    /**
     * Leaves every field null until the setters assign them.
     */
    public ActivateOtpRequest() {
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getOtp() {
        return otp;
    }

    public String getOperatingSystem() {
        return operatingSystem;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getLocale() {
        return locale;
    }

    public void setDeviceInfo(final String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setRegistrationId(final String registrationId) {
        this.registrationId = registrationId;
    }

    public void setApplicationName(final String applicationName) {
        this.applicationName = applicationName;
    }

    public void setOtp(final String otp) {
        this.otp = otp;
    }

    public void setOperatingSystem(final String operatingSystem) {
        this.operatingSystem = operatingSystem;
    }

    public void setAppVersion(final String appVersion) {
        this.appVersion = appVersion;
    }

    public void setSdkVersion(final String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setLocale(final String locale) {
        this.locale = locale;
    }
}
