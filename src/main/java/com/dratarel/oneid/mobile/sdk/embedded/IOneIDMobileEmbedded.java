/*
 * Declares what an embedded host uses to drive the OneID SDK: device compromise checks, token
 * activation, PIN checks and changes, OTP generation from challenges or to-be-signed bytes, and
 * biometric setup and prompts. It parallels IOneIDMobile in a narrower form. Several results here
 * are nullable where that interface promises non-null, so callers must handle null from byte
 * conversion, the instance ID, PIN acceptability and SDK status. Methods annotated NetworkCall are
 * the ones marked as going over the network.
 */
package com.dratarel.oneid.mobile.sdk.embedded;

import com.dratarel.oneid.mobile.sdk.AuthenticationInput;
import com.dratarel.oneid.mobile.sdk.BiometricPromptTranslations;
import com.dratarel.oneid.mobile.sdk.BiometricType;
import com.dratarel.oneid.mobile.sdk.OneIDSDKStatus;
import com.dratarel.oneid.mobile.sdk.PinAcceptable;
import com.dratarel.oneid.mobile.sdk.PinStrength;
import com.dratarel.oneid.mobile.sdk.oneid.IOneIdBioFingerprintAuthenticationCallbacks;
import com.dratarel.oneid.mobile.sdk.oneid.OTP;

import java.net.MalformedURLException;
import java.util.List;
import java.util.Locale;

import brarovik.annotation.NetworkCall;
import brarovik.runtime.CodedException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IOneIDMobileEmbedded {

    void checkForRoot();
    boolean isDeviceCompromised();

    @Nullable
    Integer getOTPVerificationRemainingAttempts();

    @Nullable
    byte[] documentStringToBytes(@NotNull String document);

    /**
     * The oid may be null, and unlike IOneIDMobile's counterpart, the returned bytes may also be
     * null.
     */
    @Nullable
    byte[] generateByteArrayForTBS(@NotNull byte[] document, @Nullable String oid);

    /**
     * Both checked exceptions must be handled: one for a server URL string that cannot become a
     * URL, the other for coded SDK failures.
     */
    @NetworkCall
    void createAndActivateToken(@NotNull String activationCode, @NotNull String serverURL, @NotNull Locale locale) throws MalformedURLException, CodedException;

    @Nullable
    String getAppInstanceUID();

    /**
    *
    * Use this to perform authorization, an active OTP instance is required for it
    *
    * @see OTP
    *
    * */
    void authorize(@NotNull OTP otpParam);

    /**
    *
    * Use this to generate OTP (One Time Password) using the relying party challenge
    *
    * */
    @NotNull
    String generateOtp(@NotNull String rpChallenge);

    /**
    *
    * Use this to generate OTP (One Time Password) from a to-be-signed block
    *
    * */
    @NotNull
    OTP generateOTPFromTBS(@NotNull AuthenticationInput input, @NotNull byte[] tbs);

    /**
    *
    * Use this to generate bulk of OTPs (One Time Password) from to-be-signed block list
    *
    * */
    @NotNull
    List<OTP> generateOTPsFromTBSList(@NotNull AuthenticationInput input, @NotNull List<byte[]> tbsList);

    /**
     * Takes a nullable user id, whereas IOneIDMobile's enableBioAuth takes a non-null PIN.
     */
    void enableBioAuth(@Nullable String userId);

    void disableBioAuth();

    @Nullable
    OneIDSDKStatus getOneIDSDKStatus();

    /**
     * Counterpart of IOneIDMobile's startBiometricListener, but here both the callbacks and the
     * translations may be null.
     */
    void authenticateWithBioAuth(@Nullable IOneIdBioFingerprintAuthenticationCallbacks callbacks, boolean useDeviceCredentials, @Nullable BiometricPromptTranslations translations);

    boolean isBioAuthSupported();

    boolean isBioAuthEnabled();

    boolean isBioAuthConfigured();

    @NotNull
    BiometricType getEnabledBiometricType();

    void cancelBioAuthScanner();

    @NetworkCall
    void activateOneID(@NotNull String registrationCDAPath);

    @NetworkCall
    boolean verifyPIN(@NotNull String pin);

    /**
     * May return null here, while IOneIDMobile's isNewPINAcceptable does not; YES means the new
     * PIN passed the formal checks.
     */
    @Nullable
    PinAcceptable isNewPINAcceptable(@NotNull String oldPin, @NotNull String newPin);

    void changePIN(@NotNull String oldPin, @NotNull String newPin);

    @NotNull
    PinStrength calculatePINStrength(@NotNull String newPin);
}
