package com.dratarel.oneid.mobile.sdk.oneid;

import com.dratarel.one.core.engineandmobile.consts.JWTRole;
import com.dratarel.oneid.mobile.sdk.AliasType;
import com.dratarel.oneid.mobile.sdk.AuthenticationInput;
import com.dratarel.oneid.mobile.sdk.BiometricPromptTranslations;
import com.dratarel.oneid.mobile.sdk.BiometricType;
import com.dratarel.oneid.mobile.sdk.OneIDSDKStatus;
import com.dratarel.oneid.mobile.sdk.PinAcceptable;
import com.dratarel.oneid.mobile.sdk.PinStrength;

import java.net.MalformedURLException;
import java.util.List;
import java.util.Locale;

import brarovik.annotation.NetworkCall;
import brarovik.dto.ArchivedDocuments;
import brarovik.dto.CertificateKeyInfo;
import brarovik.dto.ApiResult;
import brarovik.dto.SigningRequest;
import brarovik.dto.NotificationsResponse;
import brarovik.dto.SignRequesterUsersResponse;
import brarovik.dto.ProfileUpdateRequest;
import brarovik.dto.ContactCards;
import brarovik.dto.ClientProfile;
import brarovik.dto.ClientSelector;
import brarovik.dto.ConfirmationRequest;
import brarovik.dto.DocumentSignRequest;
import brarovik.dto.EnrollmentResponse;
import brarovik.dto.IdentityDocument;
import brarovik.dto.NotificationSummary;
import brarovik.dto.SignRequesterIdRequest;
import brarovik.dto.ValidationReport;
import brarovik.dto.SignRequesterRef;
import brarovik.dto.CertificateOtpRequest;
import brarovik.runtime.CodedException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Interface exposed to clients for interacting with the OneID SDK.
 */
public interface IOneIDMobile {

    /**
     * Use this to start the root / jailbreak detection.
     */
    void checkForRoot();

    /**
     * This reports the result of the detection that checkForRoot starts.
     */
    boolean isDeviceCompromised();


    /**
     * This method calculates strength of the given Pin
     *
     * @param pin is new pin
     * @return {@link PinStrength} enum and its values: WEAK, MEDIUM, STRONG
     */
    @NotNull
    PinStrength calculatePINStrength(@NotNull String pin);


    /**
     * Activates OneID with the given activation code.
     *
     * @param activationCode CDA code as string
     */
    @NetworkCall
    void activateOneID(@NotNull String activationCode);


    /**
     * Use this function to generate and activate a token.
     *
     * @param activationData CDA code base64 encoded
     * @param serverURL String URL for unified endpoint
     * @param locale Current Locale
     * @throws MalformedURLException in case serverURL cannot be converted to URL object
     * @throws CodedException in case when there is something wrong with the networking stack or cryptographic
     *        stack
     */
    @NetworkCall
    void createAndActivateToken(@NotNull String activationData, @NotNull String serverURL, @NotNull Locale locale) throws MalformedURLException, CodedException;

    /**
     * Check if App version and SDK version are supported by OneID Server
     */
    @NetworkCall
    void checkIfAppAndSDKVersionsSupportedByBackend();

    /**
     * Call this function to update App version and SDK version on server
     */
    @NetworkCall
    void updateAppAndSDKVersionsOnBackend();

    /**
    *
    * Use this to generate OTP (One Time Password) using the relying party challenge
    *
    * @param rpChallenge is the challenge provide by clients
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
     * The bytes returned here are the ones passed on to generateByteArrayForTBS.
     */
    @NotNull
    byte[] documentStringToBytes(@NotNull String document);

    /**
     * The oid may be null, and the result is the to-be-signed block passed to generateOTPFromTBS.
     */
    @NotNull
    byte[] generateByteArrayForTBS(@NotNull byte[] document, @Nullable String oid);

    /**
    *
    * Use this to perform authorization, an active OTP instance is required for it
    *
    * @param otpParam is a fully functional OTP instance
    * @param jwtRole is an enum class describing different ways of authenticating the users
    *
    * */
    @NetworkCall
    void authorize(@NotNull OTP otpParam, @NotNull JWTRole jwtRole);

    /**
     * Returns the profile data of the current user.
     */
    @NetworkCall
    @NotNull
    ClientProfile getProfileData();

    /**
     * This only validates the profile, while saveProfile also needs authentication input and a
     * value.
     */
    @NetworkCall
    @NotNull
    ValidationReport<ProfileUpdateRequest> checkProfile(@NotNull ProfileUpdateRequest profile);

    /**
     * Saving needs both an AuthenticationInput and the value that goes with it.
     */
    @NetworkCall
    @NotNull
    ValidationReport<ProfileUpdateRequest> saveProfile(@NotNull ProfileUpdateRequest profile, @NotNull AuthenticationInput input, @NotNull String value);


    /**
     * Builds contact cards from the profile and selector, and signingCert may be null.
     */
    @NetworkCall
    @NotNull
    ContactCards getShareData(@NotNull ClientProfile profile, @NotNull ClientSelector selector, @NotNull AuthenticationInput input, @Nullable CertificateKeyInfo signingCert);

    /**
     * This overload is a network call, while the filtered one below is not.
     */
    @NetworkCall
    @NotNull
    List<CertificateKeyInfo> getCertificatesForSigning();

    /**
     * The filtered overload is not marked as a network call.
     */
    @NotNull
    List<CertificateKeyInfo> getCertificatesForSigning(@NotNull String filter);

    /**
     * Enrolls the alias with its personal document and returns the server's answer.
     */
    @NetworkCall
    @NotNull
    EnrollmentResponse newEnrollment(@NotNull String alias, @NotNull IdentityDocument personalDocument);

    /**
     * This is for standard querying and subscription for notification
     *
     * @param before pagination parameter
     * @param since is utc timestamp of the latest notification you m interested in retrieving from the server
     *
     */
    @NotNull
    @NetworkCall
    NotificationsResponse getNotificationList(@Nullable String before, @Nullable String since, boolean read);

    /**
     * This is for querying and retriving the notification payload
     *
     * @param messageId is a uuid from the response of `getNotificationList`
     *
     */
    @NotNull
    @NetworkCall
    NotificationsResponse getNotification(@NotNull String messageId);

    /**
     * Takes a messageId returned by getNotificationList.
     */
    @NetworkCall
    void confirmNotificationReading(@NotNull String messageId);

    /**
     * Returns the notification groups.
     */
    @NotNull
    @NetworkCall
    SignRequesterUsersResponse getNotificationGroups();

    /**
     * Returns the whole result, with a NotificationSummary as payload, and takes no paging parameters.
     */
    @NetworkCall
    @NotNull
    ApiResult<NotificationSummary> getConfirmationEntries();


    /**
     *  Use this call to both update app's token locale in engine and update app locale in SDK
     */
    @NetworkCall
    void updateLocale(@NotNull Locale locale);

    /**
     * Saves an alias (humanly readable name) for the user's enrolled device.
     *
     * @param aliasType is enum and contains values, see also:
     * @see AliasType
     *
     * @param alias is of type String
     *
     */
    @NetworkCall
    void saveAlias(@NotNull AliasType aliasType, @NotNull String alias);

    /**
     * Reads the alias saved under the same AliasType by saveAlias, and the result is never null.
     */
    @NotNull
    String getAlias(@NotNull AliasType aliasType);

     /**
     * Call this function to provide receiving the push notification.
     *
     * @param pushId string token.
     */
    @NetworkCall
    void savePushNotificationId(@NotNull String pushId);

    /**
     * Returns the unique identifier of this app instance.
     */
    @NotNull
    String getAppInstanceUID();

    /**
     * Returns a wrapper object containing a list of archived messages/documents.
     */
    @NotNull
    @NetworkCall
    ArchivedDocuments getArchiveDocuments();

    /**
     *
     * @param folderId is string value of the searched document
     *
     */
    @NotNull
    @NetworkCall
    SigningRequest getDocument(@NotNull String folderId);

    /**
     * Archive document identified by the document's ID
     *
     * @param folderId is string value for which you want to archive
     *
     */
    @NetworkCall
    void archiveDocument(@NotNull String folderId);

    /**
     * The groupId for getSignEnvelopeGroup comes from the created envelope.
     */
    @NetworkCall
    @NotNull
    SignRequesterIdRequest createSignEnvelope(@NotNull DocumentSignRequest request);

    /**
     * Looks up a sign envelope group by its identifier.
     */
    @NetworkCall
    @NotNull
    ConfirmationRequest getSignEnvelopeGroup(@NotNull String groupId);

    /**
     * Confirms sign envelopes with the given signatures.
     *
     * @param requests are CertificateOtpRequest instances used for signEnvelope confirmation
     * @param signatures are signatures of the given hashDigest
     */
    @NetworkCall
    void confirmSignEnvelopes(@NotNull List<? extends CertificateOtpRequest> requests, @NotNull List<byte[]> signatures);

    /**
     * Archive signing requests by their ids
     *
     * @param requestRefs are string value of the object that you wanted to archived
     *
     */
    @NetworkCall
    void archiveSignEnvelopes(@NotNull List<? extends SignRequesterRef> requestRefs);

    /**
     * Rejects the referenced requests in the same way archiveSignEnvelopes archives them.
     */
    @NetworkCall
    void rejectSignEnvelopes(@NotNull List<? extends SignRequesterRef> requestRefs);

    /**
     * Returns archived documents filtered by the given requester reference.
     */
    @NotNull
    @NetworkCall
    List<SigningRequest> getFilteredArchiveDocuments(@NotNull String requesterRef);


    /**
     * Returns the digest of the given sign envelope.
     *
     * @param signEnvelopeParam is string value of the object that you wanted to download
     *
     */
    @NetworkCall
    @NotNull
    byte[] getDocumentDigest(@NotNull String signEnvelopeParam);


    /**
     * Modifies the given passwordPIN with the new newPasswordPIN
     *
     * @param oldPIN old password pin value
     * @param newPIN new password pin value
     */
    void changePIN(@NotNull String oldPIN, @NotNull String newPIN);

    /**
     * Returns true in case the pin is the valid pin for the current token
     *
     * @return true in case the pin verification is successful false otherwise
     */
    @NetworkCall
    boolean verifyPIN(@NotNull String pin);

    /**
     * Clients can use getOTPVerificationRemainingAttempts() to better inform user the information,
     * about the other possibility of retrieving the correct pin.
     *
     * @see #verifyPIN(String pin)
     *
     * @return null if it is irrelevant, otherwise >=0 value for the remaining attempts
     */
    @Nullable
    Integer getOTPVerificationRemainingAttempts();

    /**
     * The function identifies if the pin is acceptable with formal conditions.
     *
     * @return PinAcceptable is described with one of the ordinations formal_condition fails on
     */
    @NotNull
    PinAcceptable isNewPINAcceptable(@NotNull String oldPinValue, @NotNull String newPinValue);

    /**
     *
     * Use this to starts the biometric listener.
     *
     * @param callback receives the biometric events
     * @param allowDeviceCredentials assert if the biometric challenge will provide fallback to device credentials
     * @param translations predefined texts supplied by SDK clients
     *
     */
    void startBiometricListener(@NotNull IOneIdBioFingerprintAuthenticationCallbacks callback, boolean allowDeviceCredentials, @NotNull BiometricPromptTranslations translations);

    /**
     * Stops / cancels the current biometric authentication prompt.
     *
     */
    void cancelBioAuthScanner();

    /**
     * Checks if the biometric authentication is supported on the current device
     */
    boolean isBioAuthSupported();

    /**
     * Checks if the biometric authentication is active
     *
     * @return true in case bioAuth is enabled false otherwise
     *
     */
    boolean isBioAuthEnabled();

    /**
     * Checks if the biometric authentication is configured on the current device
     */
    boolean isBioAuthConfigured();

    /**
     * Valid for use once isBioAuthSupported and isBioAuthConfigured allow biometrics.
     */
    @NotNull
    BiometricType getEnabledBiometricType();

    /**
     * The pin is required so that biometrics can be bound to the current token.
     */
    void enableBioAuth(@NotNull String pin);

    void disableBioAuth();

    /**
     * The status is never null here, unlike in the embedded interface.
     */
    @NotNull
    OneIDSDKStatus getOneIDSDKStatus();
}
