package com.dratarel.oneid.mobile.sdk;

/**
 * Available biometric authentication.
 */
public enum BiometricType {
    /**
     * FACEID and TOUCHID are the only values that getEnabledBiometricType can report.
     */
    FACEID,
    TOUCHID;
}
