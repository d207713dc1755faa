package com.dratarel.oneid.mobile.sdk.oneid;

/**
 * A one-time password as the server receives it.
 */
public class OTP {
    private final String otpValue;

    public OTP(final String otpValue) {
        // Kept as given, with no check of length or format.
        this.otpValue = otpValue;
    }

    public String getOtpValue() {
        return otpValue;
    }
}
