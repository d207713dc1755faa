/*
 * Mutable body for a token request: the app name, app instance id and OTP, together with the roles
 * the token is asked for. Each setter stores its value as given, and every field is null until
 * set.
 */
package brarovik.dto;

import java.util.List;

/**
 * Body of jwts: the app instance, the OTP and the roles the token is asked for.
 */
public class JwtRequest {
    private String applicationName;
    private String appInstanceUID;
    private String otp;
    /**
     * Kept by reference and null if never set, so callers must not assume an empty list.
     */
    private List<String> roles;

    public JwtRequest() {
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getAppInstanceUID() {
        return appInstanceUID;
    }

    public String getOtp() {
        return otp;
    }

    public List<String> getRoles() {
        return roles;
    }

    public void setApplicationName(final String applicationName) {
        this.applicationName = applicationName;
    }

    public void setAppInstanceUID(final String appInstanceUID) {
        this.appInstanceUID = appInstanceUID;
    }

    public void setOtp(final String otp) {
        this.otp = otp;
    }

    public void setRoles(final List<String> roles) {
        this.roles = roles;
    }
}
