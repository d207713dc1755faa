/*
 * Receives biometric prompt events: sensor start, success with an input object, coded errors,
 * failed attempts and help messages; passed to authenticateWithBioAuth or startBiometricListener.
 */
package com.dratarel.oneid.mobile.sdk.oneid;

import org.jetbrains.annotations.NotNull;

public interface IOneIdBioFingerprintAuthenticationCallbacks {
    void onStartFPSensor();
    
    void onSuccess(@NotNull IOneIDBioFingerAuthInput passPinAuthResult);

    void onError(int errorCode);

    void onAuthenticationError(int errorCode, @NotNull CharSequence errString);

    void onAuthenticationSucceeded();

    void onAuthenticationFailed();

    void onAuthenticationHelp(int helpCode, @NotNull CharSequence helpString);
}
