/*
 * Exposes the mobile identity SDK interface by combining local PIN, biometric and OTP operations
 * with synchronous calls to the configured server. Local operations delegate to OneIdSdk.instance
 * or SdkDataHelper. Most remote methods follow one path: root-policy check, a service built from
 * Operation.ServiceFactory for the server URL, a blocking execute, IOException mapped to an SDK
 * exception, an HTTP check, then a body check before returning the payload. State is shared
 * through DataHolder (client UUID, SDK status, access tokens, alias) and through the OTP
 * remaining-attempts count that several methods store from responses. createAndActivateToken
 * obtains an ACTIVATION-role token through authorize, and activateOneID then marks the SDK ACTIVE
 * once the server accepts its PIN-derived OTP.
 */
package brarovik.sdk

import android.content.Context
import android.util.Base64
import com.dratarel.one.core.engineandmobile.consts.JWTRole
import com.dratarel.one.core.engineandmobile.consts.OperatingSystem
import com.dratarel.one.core.engineandmobile.util.ClientProfileProperties
import com.dratarel.one.core.engineandmobile.util.Version
import com.dratarel.oneid.mobile.sdk.AliasType
import com.dratarel.oneid.mobile.sdk.AuthenticationInput
import com.dratarel.oneid.mobile.sdk.BiometricPromptTranslations
import com.dratarel.oneid.mobile.sdk.BiometricType
import com.dratarel.oneid.mobile.sdk.ConfigDataHolder
import com.dratarel.oneid.mobile.sdk.DataHolder
import com.dratarel.oneid.mobile.sdk.OneIDSDKStatus
import com.dratarel.oneid.mobile.sdk.PinAcceptable
import com.dratarel.oneid.mobile.sdk.PinStrength
import com.dratarel.oneid.mobile.sdk.exception.OneIDAppVersionNotSupportedException
import com.dratarel.oneid.mobile.sdk.exception.OneIDConnectionException
import com.dratarel.oneid.mobile.sdk.exception.OneIDForbiddenException
import com.dratarel.oneid.mobile.sdk.exception.OneIDSDKException
import com.dratarel.oneid.mobile.sdk.oneid.IOneIDMobile
import com.dratarel.oneid.mobile.sdk.oneid.IOneIdBioFingerprintAuthenticationCallbacks
import com.dratarel.oneid.mobile.sdk.oneid.OTP
import java.io.IOException
import java.net.MalformedURLException
import java.util.Locale
import brarovik.annotation.NetworkCall as BlockingCall
import brarovik.api3.ApplicationVersionApi
import brarovik.api3.EnrollmentApi
import brarovik.api3.JwtApi
import brarovik.api3.NotificationApi
import brarovik.api3.Operation
import brarovik.api3.ProfileApi
import brarovik.api3.PushApi
import brarovik.api3.SignEnvelopeApi
import brarovik.api3.SignerCertificateApi
import brarovik.config.Config
import brarovik.dto.ActivationRequest
import brarovik.dto.ApiResult
import brarovik.dto.ArchiveSignEnvelopeRequest
import brarovik.dto.ArchivedDocuments
import brarovik.dto.AliasRequest
import brarovik.dto.CertificateActivation
import brarovik.dto.CertificateInfo
import brarovik.dto.CertificateKeyInfo
import brarovik.dto.ClientProfile
import brarovik.dto.ClientSelector
import brarovik.dto.ConfirmSignEnvelopeRequest
import brarovik.dto.ContactCards
import brarovik.dto.DocumentSignRequest
import brarovik.dto.ConfirmationRequest
import brarovik.dto.EnrollmentResponse
import brarovik.dto.IdentityDocument
import brarovik.dto.JwtRequest
import brarovik.dto.LocaleUpdateRequest
import brarovik.dto.NotificationSummary
import brarovik.dto.NotificationsResponse
import brarovik.dto.PersonalDocumentKey
import brarovik.dto.ProfileUpdateRequest
import brarovik.dto.PushNotification
import brarovik.dto.RejectSignEnvelopeRequest
import brarovik.dto.CertificateOtpRequest
import brarovik.dto.SignRequesterIdRequest
import brarovik.dto.SignRequesterRef
import brarovik.dto.SignRequesterUsersResponse
import brarovik.dto.SigningRequest
import brarovik.dto.ValidationReport
import brarovik.dto.VersionUpdateRequest
import brarovik.runtime.CodedException

/**
 * Constructing an instance initialises process-wide holders and the SDK singleton, so creating it
 * has effects beyond this object. settingsFile only feeds ConfigDataHolder.init and appFingerprint
 * only feeds OneIdSdk initialisation.
 */
internal class OneIdMobileClient(
    private val context: Context,
    private val appFingerprint: String,
    settingsFile: String
) : IOneIDMobile {

    /**
     * Only activateOneID, authorize, checkIfAppAndSDKVersionsSupportedByBackend, newEnrollment,
     * saveAlias, updateAppAndSDKVersionsOnBackend and updateLocale take the server URL from this
     * snapshot, so they keep the old URL if ConfigDataHolder.config is replaced later.
     */
    private val config: Config

    /**
     * The holders are initialised before getConfig() is read, and the security core gets the
     * context before the SDK is initialised. Moving these steps around can make later calls see no
     * settings. The config is captured once here, while most methods re-read
     * ConfigDataHolder.config on each call.
     */
    init {
        ConfigDataHolder.init(context, settingsFile)
        DataHolder.init(context)
        config = ConfigDataHolder.config
        com.welrotec.idp.mobile.core.a.attachContext(context)
        OneIdSdk.instance.initialize(appFingerprint, config)
        OneIdSdk.instance.disableBioAuthIfInactive(context)
    }

    /**
     * Not part of the interface; checkProfile and saveProfile both end here after setting
     * isJustValidate and, for saving, the OTP. It does no root check of its own and relies on
     * those callers for it.
     */
    @BlockingCall
    fun saveProfileData(saveProfileDataRest: ProfileUpdateRequest): ValidationReport<ProfileUpdateRequest?> {
        val profileApi = Operation.ServiceFactory
            .authorizedClient(ConfigDataHolder.config.oneId!!.oneIdServer!!.url!!)
            .create(ProfileApi::class.java)

        val response = try {
            profileApi.saveProfileData(saveProfileDataRest).execute()
        } catch (e: IOException) {
            throw ResponseChecker.toSdkException(e)
        }
        // The HTTP status is checked before the body is dereferenced with !! below, so a failed
        // status surfaces as a checker exception rather than a NullPointerException.
        ResponseChecker.checkHttpResponse(response)

        val body = response.body()!!
        // The remaining-attempts count is stored before the conflict check, so it is kept even
        // when checkConflictAndPayload throws.
        SdkDataHelper.saveOtpRemainingAttempts(context, body)
        ResponseChecker.checkConflictAndPayload(body)
        // Reached only when the checks pass; this also runs for validation-only calls from
        // checkProfile, so the stored alias follows every successful response.
        DataHolder.setHalAlias(context, body.payload.validatedObject.halAlias)
        return body.payload
    }

    /**
     * Order matters: root check, then the PIN strength gate, then the OTP, and only then the
     * network call, so a weak PIN is rejected without any request.
     */
    @BlockingCall
    override fun activateOneID(pin: String) {
        checkForRoot()

        // Only WEAK is rejected; any other strength from calculatePINStrength is allowed through.
        if (PinStrength.WEAK == calculatePINStrength(pin)) {
            throw OneIDForbiddenException("Pin is weak!")
        }

        val authenticationInput = AuthenticationInput(pin)
        // Requires a client UUID stored earlier; a null UUID throws NullPointerException before
        // any OTP or request is made.
        val documentString = DataHolder.clientUuid!!
        val documentBytes = documentStringToBytes(documentString)
        // The OTP covers the bytes of the client UUID, so the server can only verify it against
        // the same UUID for this installation.
        val otp = generateOTPFromTBS(authenticationInput, documentBytes)

        val oneIDActivateRest = ActivationRequest().apply {
            this.otp = otp.otpValue
        }

        val applicationVersionApi = Operation.ServiceFactory
            .registrationClient(config.oneId!!.oneIdServer!!.url!!)
            .create(ApplicationVersionApi::class.java)

        val apiResult = try {
            applicationVersionApi.activateClient(oneIDActivateRest).execute()
        } catch (e: IOException) {
            // Unlike the other remote methods, an IOException here becomes
            // OneIDConnectionException directly instead of going through
            // ResponseChecker.toSdkException.
            throw OneIDConnectionException(e)
        }
        ResponseChecker.checkHttpResponse(apiResult)

        val body = apiResult.body()!!
        // Stored before checkMobileResponse so the attempt count is kept even when activation is
        // refused.
        SdkDataHelper.saveOtpRemainingAttempts(context, body)
        ResponseChecker.checkMobileResponse(body)
        // Reached only after both checks pass; a thrown check leaves the previous SDK status
        // unchanged.
        DataHolder.setSdkStatus(context, OneIDSDKStatus.ACTIVE)
    }

    @BlockingCall
    override fun archiveDocument(documentId: String) {
        OneIdSdk.instance.checkRootPolicy()

        // Only the HTTP status is checked; the response body is not read.
        val api = Operation.ServiceFactory
            .authorizedClient(ConfigDataHolder.config.oneId!!.oneIdServer!!.url!!)
            .create(SignEnvelopeApi::class.java)

        val response = try {
            api.archiveDocument(documentId).execute()
        } catch (e: IOException) {
            throw ResponseChecker.toSdkException(e)
        }
        ResponseChecker.checkHttpResponse(response)
    }

    @BlockingCall
    override fun archiveSignEnvelopes(signEnvelopeArchiveList: List<SignRequesterRef>) {
        OneIdSdk.instance.checkRootPolicy()

        val archiveSignEnvelopeRequest = ArchiveSignEnvelopeRequest().apply {
            signEnvelopesToArchive = signEnvelopeArchiveList
        }

        // This call uses detailClient while archiveDocument uses authorizedClient; keep each
        // method on the client kind it already uses.
        val api = Operation.ServiceFactory
            .detailClient(ConfigDataHolder.config.oneId!!.oneIdServer!!.url!!)
            .create(SignEnvelopeApi::class.java)

        val response = try {
            api.archiveSignEnvelope(archiveSignEnvelopeRequest).execute()
        } catch (e: IOException) {
            throw ResponseChecker.toSdkException(e)
        }
        ResponseChecker.checkHttpResponse(response)
    }

    /**
     * Makes no root-policy check and builds an anonymous client, since its job is to obtain the
     * token that the authorized clients need later.
     */
    override fun authorize(otp: OTP, jwtRole: JWTRole) {
        val jwtApi = Operation.ServiceFactory
            .anonymousClient(config.oneId!!.oneIdServer!!.url!!, null, false)
            .create(JwtApi::class.java)

        val authRestRequest = JwtRequest().apply {
            applicationName = ConfigDataHolder.config.oneId!!.applicationName
            // appInstanceUID is copied without a null check, so a missing client UUID is sent as
            // null rather than failing here.
            appInstanceUID = DataHolder.clientUuid
            this.otp = otp.otpValue
            // Exactly one role is requested, named by the enum constant, e.g. JWTRole.ACTIVATION
            // gives ["ACTIVATION"].
            roles = listOf(jwtRole.name)
        }

        val response = try {
            jwtApi.requestJwts(authRestRequest).execute()
        } catch (e: IOException) {
            throw ResponseChecker.toSdkException(e)
        }

        // No checkHttpResponse call comes first; the raw response and role go straight to
        // storeAccessToken.
        ResponseChecker.storeAccessToken(context, jwtRole, response)
    }

    override fun calculatePINStrength(pin: String): PinStrength =
        OneIdSdk.instance.getPinStrength(pin)

    override fun cancelBioAuthScanner() {
        OneIdSdk.instance.cancelBioAuthentication()
    }

    override fun changePIN(currentPin: String, newPin: String) =
        OneIdSdk.instance.changePin(context, currentPin, newPin)

    override fun checkForRoot() =
        OneIdSdk.instance.checkRootPolicy()

    /**
     * No root check is made and the request is anonymous, so this can run before the device has
     * any token.
     */
    @BlockingCall
    override fun checkIfAppAndSDKVersionsSupportedByBackend() {
        val applicationVersionApi = Operation.ServiceFactory
            .anonymousClient(config.oneId!!.oneIdServer!!.url!!, null, false)
            .create(ApplicationVersionApi::class.java)

        val apiResult = try {
            applicationVersionApi.getMinSupportedVersions(
                config.oneId!!.applicationName!!,
                OperatingSystem.ANDROID.stringId
            ).execute()
        } catch (e: IOException) {
            throw ResponseChecker.toSdkException(e)
        }
        ResponseChecker.checkHttpResponse(apiResult)

        val body = apiResult.body()!!
        // checkAll validates the body before payload is read, so a rejected response never reaches
        // the Version parsing.
        ResponseChecker.checkAll(body)
        val minSupportedVersions = body.payload
        val minVersionsOnServer = Version(minSupportedVersions.appVersion)
        val minSdkVersionOnServer = Version(minSupportedVersions.sdkVersion)

        // The app version comes from the installed package through SdkDataHelper, while the server
        // value is the minimum it accepts.
        val minVersionOnDevice = Version(SdkDataHelper.getAppVersionName(context))
        // The device SDK version is a fixed literal that must match the one sent by
        // updateAppAndSDKVersionsOnBackend; change both together.
        val sdkVersionOnDevice = Version("7.0.0")

        // Only a server minimum strictly above the device version throws: minimum 2.3.0 against
        // device 2.2.9 fails, while equal versions pass.
        if (minVersionsOnServer.compareTo(minVersionOnDevice) > 0) {
            throw OneIDAppVersionNotSupportedException("Application version not supported")
        }

        // Checked after the app version, so when both are too old the app-version exception is the
        // one seen.
        if (minSdkVersionOnServer.compareTo(sdkVersionOnDevice) > 0) {
            throw OneIDAppVersionNotSupportedException("SDK version not supported")
        }
    }

    @BlockingCall
    override fun checkProfile(saveProfileDataRest: ProfileUpdateRequest): ValidationReport<ProfileUpdateRequest?> {
        OneIdSdk.instance.checkRootPolicy()

        // Mutates the caller's request object; the same instance later passed to saveProfile gets
        // the flag reset to false there.
        saveProfileDataRest.isJustValidate = true
        return saveProfileData(saveProfileDataRest)
    }

    @BlockingCall
    override fun confirmNotificationReading(idForSU: String) {
        OneIdSdk.instance.checkRootPolicy()

        val notificationApi = Operation.ServiceFactory
            .detailClient(ConfigDataHolder.config.oneId!!.oneIdServer!!.url!!)
            .create(NotificationApi::class.java)

        val response = try {
            notificationApi.confirmNotificationReading(idForSU).execute()
        } catch (e: IOException) {
            throw ResponseChecker.toSdkException(e)
        }
        ResponseChecker.checkHttpResponse(response)
    }

    @BlockingCall
    override fun confirmSignEnvelopes(signEnvelopeConfirmationsList: List<CertificateOtpRequest>, tbsList: List<ByteArray>) {
        OneIdSdk.instance.checkRootPolicy()

        // Mismatched lengths, e.g. two confirmations with three TBS entries, throw before any
        // request is built.
        if (signEnvelopeConfirmationsList.size != tbsList.size) {
            throw OneIDSDKException("The sign envelope confirmation size and TBS size do not match.")
        }

        val confirmSignEnvelopeRequest = ConfirmSignEnvelopeRequest().apply {
            signEnvelopeConfirmations = signEnvelopeConfirmationsList
        }

        val signEnvelopeApi = Operation.ServiceFactory
            .authorizedClient(ConfigDataHolder.config.oneId!!.oneIdServer!!.url!!)
            .create(SignEnvelopeApi::class.java)

        val apiResult = try {
            signEnvelopeApi.confirmSignEnvelope(confirmSignEnvelopeRequest).execute()
        } catch (e: IOException) {
            throw ResponseChecker.toSdkException(e)
        }
        ResponseChecker.checkHttpResponse(apiResult)

        val body = apiResult.body()!!
        // Stored before checkSignEnvelope so the attempt count survives a rejected confirmation.
        SdkDataHelper.saveOtpRemainingAttempts(context, body)
        ResponseChecker.checkSignEnvelope(body)
    }

    @BlockingCall
    @Throws(MalformedURLException::class, CodedException::class)
    override fun createAndActivateToken(registrationId: String, activationCode: String, locale: Locale) {
        // Inside run, unqualified names resolve against OneIdSdk.instance first; checkRootPolicy,
        // createToken and activateDevice are its members, and generateOTPFromTBS and authorize
        // reach this client only while OneIdSdk has no members with those names.
        OneIdSdk.instance.run {
            checkRootPolicy()
            // Token creation must come before device activation, and both before the OTP, because
            // the OTP is generated by the SDK that these steps set up.
            createToken(context, registrationId)
            activateDevice(context, activationCode, locale)

            // The activation code acts as the authentication input and the TBS is the UTF-8 bytes
            // of the role name "ACTIVATION", which authorize then exchanges for an ACTIVATION-role
            // token.
            val otp = generateOTPFromTBS(AuthenticationInput(activationCode), JWTRole.ACTIVATION.name.toByteArray())
            authorize(otp, JWTRole.ACTIVATION)
        }
    }

    @BlockingCall
    override fun createSignEnvelope(signEnvelopePostRestRequest: DocumentSignRequest): SignRequesterIdRequest {
        OneIdSdk.instance.checkRootPolicy()

        val signEnvelopeApi = Operation.ServiceFactory
            .authorizedClient(ConfigDataHolder.config.oneId!!.oneIdServer!!.url!!)
            .create(SignEnvelopeApi::class.java)

        val result = try {
            signEnvelopeApi.createSignEnvelope(signEnvelopePostRestRequest).execute()
        } catch (e: IOException) {
            throw ResponseChecker.toSdkException(e)
        }
        ResponseChecker.checkHttpResponse(result)

        val body = result.body()!!
        // checkAll runs before payload is read, so an error body throws instead of returning an
        // empty or partial result.
        ResponseChecker.checkAll(body)
        return body.payload
    }

    override fun disableBioAuth() =
        OneIdSdk.instance.disableBioAuth(context)

    override fun documentStringToBytes(document: String): ByteArray =
        SdkDataHelper.toUtf8Bytes(document)

    override fun enableBioAuth(pin: String) =
        OneIdSdk.instance.activateBioAuth(context, pin)

    override fun generateByteArrayForTBS(document: ByteArray, certificateKeyId: String?): ByteArray =
        SdkDataHelper.wrapTbs(document, certificateKeyId)

    /**
     * Wraps the single TBS in a one-element list and returns the first OTP; an empty result list
     * would throw IndexOutOfBoundsException.
     */
    override fun generateOTPFromTBS(authenticationInput: AuthenticationInput, tbs: ByteArray): OTP =
        OneIdSdk.instance.generateOtps(authenticationInput, listOf(tbs))[0]

    /**
     * OTPs come back from OneIdSdk in whatever order it returns them; callers pair them with the
     * TBS list by position.
     */
    override fun generateOTPsFromTBSList(authenticationInput: AuthenticationInput, tbsList: List<ByteArray>): List<OTP> =
        OneIdSdk.instance.generateOtps(authenticationInput, tbsList)

    override fun generateOtp(pin: String): String =
        OneIdSdk.instance.generateOtpForPin(pin)

    override fun getAlias(aliasType: AliasType): String =
        SdkDataHelper.getAlias(aliasType)

    override fun getAppInstanceUID(): String =
        SdkDataHelper.getClientUuid()

    @BlockingCall
    override fun getArchiveDocuments(): ArchivedDocuments {
        OneIdSdk.instance.checkRootPolicy()

        val signEnvelopeApi = Operation.ServiceFactory
            .authorizedClient(ConfigDataHolder.config.oneId!!.oneIdServer!!.url!!)
            .create(SignEnvelopeApi::class.java)

        val apiResult = try {
            signEnvelopeApi.getArchivedDocuments().execute()
        } catch (e: IOException) {
            throw ResponseChecker.toSdkException(e)
        }
        ResponseChecker.checkHttpResponse(apiResult)

        // Same unwrap pattern as the other read calls: HTTP check, then checkAll, then the
        // payload.
        val body = apiResult.body()!!
        ResponseChecker.checkAll(body)
        return body.payload
    }

    @BlockingCall
    override fun getCertificatesForSigning(documentId: String): List<CertificateKeyInfo> {
        OneIdSdk.instance.checkRootPolicy()

        // This overload uses detailClient and asks for certificates for one document; the
        // no-argument overload at the end of the class uses authorizedClient.
        val signerCertificateApi = Operation.ServiceFactory
            .detailClient(ConfigDataHolder.config.oneId!!.oneIdServer!!.url!!)
            .create(SignerCertificateApi::class.java)

        val apiResult = try {
            signerCertificateApi.getSignerCertificatesFor(documentId).execute()
        } catch (e: IOException) {
            throw ResponseChecker.toSdkException(e)
        }
        ResponseChecker.checkHttpResponse(apiResult)

        val body = apiResult.body()!!
        ResponseChecker.checkAll(body)
        return body.payload
    }

    @BlockingCall
    override fun getConfirmationEntries(): ApiResult<NotificationSummary> {
        OneIdSdk.instance.checkRootPolicy()

        val signEnvelopeApi = Operation.ServiceFactory
            .authorizedClient(ConfigDataHolder.config.oneId!!.oneIdServer!!.url!!)
            .create(SignEnvelopeApi::class.java)

        val apiResult = try {
            signEnvelopeApi.getConfirmationEntries().execute()
        } catch (e: IOException) {
            throw ResponseChecker.toSdkException(e)
        }
        ResponseChecker.checkHttpResponse(apiResult)

        val body = apiResult.body()!!
        ResponseChecker.checkAll(body)
        // Returns the whole checked body instead of only its payload, so callers also see the
        // response wrapper.
        return body
    }

    @BlockingCall
    override fun getDocument(documentId: String): SigningRequest {
        OneIdSdk.instance.checkRootPolicy()

        val signEnvelopeApi = Operation.ServiceFactory
            .detailClient(ConfigDataHolder.config.oneId!!.oneIdServer!!.url!!)
            .create(SignEnvelopeApi::class.java)

        val apiResult = try {
            signEnvelopeApi.getDocument(documentId).execute()
        } catch (e: IOException) {
            throw ResponseChecker.toSdkException(e)
        }
        ResponseChecker.checkHttpResponse(apiResult)
        // requirePayload supplies the checked payload and only its first element is returned;
        // later elements are dropped and an empty payload fails with an index exception.
        return ResponseChecker.requirePayload(apiResult.body()!!)[0]
    }

    @BlockingCall
    override fun getDocumentDigest(documentId: String): ByteArray {
        OneIdSdk.instance.checkRootPolicy()

        val signEnvelopeApi = Operation.ServiceFactory
            .detailClient(ConfigDataHolder.config.oneId!!.oneIdServer!!.url!!)
            .create(SignEnvelopeApi::class.java)

        val apiResult = try {
            signEnvelopeApi.getDocumentDigest(documentId).execute()
        } catch (e: IOException) {
            throw ResponseChecker.toSdkException(e)
        }
        ResponseChecker.checkHttpResponse(apiResult)

        val body = apiResult.body()!!
        ResponseChecker.checkAll(body)
        // The digest arrives as a Base64 string and is returned as raw bytes; input that is not
        // valid Base64 makes Base64.decode throw IllegalArgumentException.
        return Base64.decode(body.payload, Base64.NO_WRAP)
    }

    override fun getEnabledBiometricType(): BiometricType =
        SdkDataHelper.requireBiometricType()

    @BlockingCall
    override fun getFilteredArchiveDocuments(requestTypes: String): List<SigningRequest> {
        OneIdSdk.instance.checkRootPolicy()

        val signEnvelopeApi = Operation.ServiceFactory
            .authorizedClient(ConfigDataHolder.config.oneId!!.oneIdServer!!.url!!)
            .create(SignEnvelopeApi::class.java)

        val apiResult = try {
            // requestTypes is passed through unchanged; any filtering happens on the server.
            signEnvelopeApi.getFilteredArchiveDocuments(requestTypes).execute()
        } catch (e: IOException) {
            throw ResponseChecker.toSdkException(e)
        }
        ResponseChecker.checkHttpResponse(apiResult)

        val body = apiResult.body()!!
        ResponseChecker.checkAll(body)
        // Unwraps one level further than the sibling methods and returns only the documents list
        // from the payload.
        return body.payload.documents
    }

    @BlockingCall
    override fun getNotification(idForSU: String): NotificationsResponse {
        OneIdSdk.instance.checkRootPolicy()

        val notificationApi = Operation.ServiceFactory
            .detailClient(ConfigDataHolder.config.oneId!!.oneIdServer!!.url!!)
            .create(NotificationApi::class.java)

        val apiResult = try {
            notificationApi.getNotification(idForSU).execute()
        } catch (e: IOException) {
            throw ResponseChecker.toSdkException(e)
        }
        ResponseChecker.checkHttpResponse(apiResult)

        val body = apiResult.body()!!
        ResponseChecker.checkAll(body)
        return body.payload
    }

    @BlockingCall
    override fun getNotificationGroups(): SignRequesterUsersResponse {
        OneIdSdk.instance.checkRootPolicy()

        val notificationApi = Operation.ServiceFactory
            .authorizedClient(ConfigDataHolder.config.oneId!!.oneIdServer!!.url!!)
            .create(NotificationApi::class.java)

        val apiResult = try {
            notificationApi.getNotificationGroups().execute()
        } catch (e: IOException) {
            throw ResponseChecker.toSdkException(e)
        }
        ResponseChecker.checkHttpResponse(apiResult)

        val body = apiResult.body()!!
        ResponseChecker.checkAll(body)
        return body.payload
    }

    override fun getNotificationList(dateFrom: String?, dateTo: String?, sruUuidNull: Boolean): NotificationsResponse {
        OneIdSdk.instance.checkRootPolicy()

        val notificationApi = Operation.ServiceFactory
            .authorizedClient(ConfigDataHolder.config.oneId!!.oneIdServer!!.url!!)
            .create(NotificationApi::class.java)

        val apiResult = try {
            // Null date bounds are passed to the service as they are; how a missing bound is
            // treated is up to the server.
            notificationApi.getNotificationList(dateFrom, dateTo, sruUuidNull).execute()
        } catch (e: IOException) {
            throw ResponseChecker.toSdkException(e)
        }
        ResponseChecker.checkHttpResponse(apiResult)

        val body = apiResult.body()!!
        ResponseChecker.checkAll(body)
        return body.payload
    }

    override fun getOTPVerificationRemainingAttempts(): Int? =
        SdkDataHelper.getOtpRemainingAttempts()

    override fun getOneIDSDKStatus(): OneIDSDKStatus =
        SdkDataHelper.getSdkStatus()

    @BlockingCall
    override fun getProfileData(): ClientProfile {
        OneIdSdk.instance.checkRootPolicy()

        val profileApi = Operation.ServiceFactory
            .authorizedClient(ConfigDataHolder.config.oneId!!.oneIdServer!!.url!!)
            .create(ProfileApi::class.java)

        val apiResult = try {
            profileApi.getProfile().execute()
        } catch (e: IOException) {
            throw ResponseChecker.toSdkException(e)
        }
        ResponseChecker.checkHttpResponse(apiResult)

        val body = apiResult.body()!!
        ResponseChecker.checkAll(body)
        return body.payload
    }

    @BlockingCall
    override fun getShareData(
        clientProfile: ClientProfile,
        clientProfileSelectorRest: ClientSelector,
        authenticationInput: AuthenticationInput,
        certificateKeyInfo: CertificateKeyInfo?
    ): ContactCards {
        OneIdSdk.instance.checkRootPolicy()

        // With no certificateKeyInfo both the key id and the certificate info are null, and the
        // signed bytes and request are built without them.
        val certificateKeyId = certificateKeyInfo?.certificateKeyId
        val certificateInfo: CertificateInfo? = certificateKeyInfo?.certificateInfo

        // The string built here is the exact text the OTP is computed over.
        val forSign = ClientProfileProperties(clientProfile, clientProfileSelectorRest, certificateInfo)
            .build()

        val documentBytes = documentStringToBytes(forSign)
        // The key id is bound into the TBS bytes, so the OTP is tied to both the profile text and
        // the chosen certificate key.
        val byteArrayForTBS = generateByteArrayForTBS(documentBytes, certificateKeyId)
        val otp = generateOTPFromTBS(authenticationInput, byteArrayForTBS)

        // The request carries the same profile, selector and key id that went into the signed
        // bytes; changing one side without the other makes the OTP cover different data than what
        // is sent.
        val certificateInfoRequest = CertificateActivation().apply {
            this.clientProfile = clientProfile
            this.selector = clientProfileSelectorRest
            this.certificateKeyId = certificateKeyId
            this.otp = otp.otpValue
        }

        val api = Operation.ServiceFactory
            .authorizedClient(ConfigDataHolder.config.oneId!!.oneIdServer!!.url!!)
            .create(ProfileApi::class.java)

        val apiResult = try {
            api.shareProfileData(certificateInfoRequest).execute()
        } catch (e: IOException) {
            throw ResponseChecker.toSdkException(e)
        }
        ResponseChecker.checkHttpResponse(apiResult)

        val body = apiResult.body()!!
        // Attempts are stored before checkDataChanged, so a rejected share still updates the
        // remaining count.
        SdkDataHelper.saveOtpRemainingAttempts(context, body)
        ResponseChecker.checkDataChanged(body)
        return body.payload
    }

    @BlockingCall
    override fun getSignEnvelopeGroup(groupId: String): ConfirmationRequest {
        OneIdSdk.instance.checkRootPolicy()

        val signEnvelopeApi = Operation.ServiceFactory
            .detailClient(ConfigDataHolder.config.oneId!!.oneIdServer!!.url!!)
            .create(SignEnvelopeApi::class.java)

        val apiResult = try {
            signEnvelopeApi.getSignEnvelopeGroup(groupId).execute()
        } catch (e: IOException) {
            throw ResponseChecker.toSdkException(e)
        }
        ResponseChecker.checkHttpResponse(apiResult)

        val body = apiResult.body()!!
        ResponseChecker.checkAll(body)
        return body.payload
    }

    override fun isBioAuthConfigured(): Boolean =
        SdkDataHelper.isBioAuthConfigured()

    override fun isBioAuthEnabled(): Boolean =
        SdkDataHelper.isFingerprintEnabled()

    override fun isBioAuthSupported(): Boolean =
        SdkDataHelper.isBioAuthSupported()

    override fun isDeviceCompromised(): Boolean =
        OneIdSdk.instance.isDeviceCompromised

    override fun isNewPINAcceptable(currentPin: String, newPin: String): PinAcceptable =
        OneIdSdk.instance.validateNewPin(currentPin, newPin)

    override fun newEnrollment(alias: String, personalDocument: IdentityDocument): EnrollmentResponse {
        // The request is anonymous, so enrollment needs no token, but the root-policy check still
        // applies.
        OneIdSdk.instance.checkRootPolicy()

        val enrollmentRestRequest = PersonalDocumentKey().apply {
            // The alias gets a fixed prefix, e.g. alias "abc" becomes key name "hal-alias:abc".
            keyName = "hal-alias:$alias"
            this.personalDocument = personalDocument
        }

        val enrollmentApi = Operation.ServiceFactory
            .anonymousClient(config.oneId!!.oneIdServer!!.url!!, null, false)
            .create(EnrollmentApi::class.java)

        val apiResult = try {
            enrollmentApi.createEnrollment(enrollmentRestRequest).execute()
        } catch (e: IOException) {
            throw ResponseChecker.toSdkException(e)
        }
        ResponseChecker.checkHttpResponse(apiResult)

        val body = apiResult.body()!!
        ResponseChecker.checkAll(body)
        return body.payload
    }

    @BlockingCall
    override fun rejectSignEnvelopes(signEnvelopeRejections: List<SignRequesterRef>) {
        OneIdSdk.instance.checkRootPolicy()

        // The rejection list is sent as given; an empty list is not caught here and still causes a
        // request.
        val rejectSignEnvelopeRequest = RejectSignEnvelopeRequest().apply {
            this.signEnvelopeRejections = signEnvelopeRejections
        }

        val signEnvelopeApi = Operation.ServiceFactory
            .detailClient(ConfigDataHolder.config.oneId!!.oneIdServer!!.url!!)
            .create(SignEnvelopeApi::class.java)

        val apiResult = try {
            signEnvelopeApi.rejectSignEnvelope(rejectSignEnvelopeRequest).execute()
        } catch (e: IOException) {
            throw ResponseChecker.toSdkException(e)
        }
        ResponseChecker.checkHttpResponse(apiResult)

        val body = apiResult.body()!!
        // Stored before checkSignEnvelope so the attempt count is kept when the rejection is
        // refused.
        SdkDataHelper.saveOtpRemainingAttempts(context, body)
        ResponseChecker.checkSignEnvelope(body)
    }

    @BlockingCall
    override fun saveAlias(aliasType: AliasType, alias: String) {
        // checkForRoot delegates to the same checkRootPolicy the other methods call directly.
        checkForRoot()

        val saveAliasRest = AliasRequest().apply {
            this.alias = alias
            // The alias type is sent as its stringId, not as the enum name.
            this.type = aliasType.stringId
        }

        val profileApi = Operation.ServiceFactory
            .registrationClient(config.oneId!!.oneIdServer!!.url!!)
            .create(ProfileApi::class.java)

        val apiResult = try {
            profileApi.createAlias(saveAliasRest).execute()
        } catch (e: IOException) {
            throw ResponseChecker.toSdkException(e)
        }
        ResponseChecker.checkHttpResponse(apiResult)

        val body = apiResult.body()!!
        SdkDataHelper.saveOtpRemainingAttempts(context, body)
        // Only checkConflict is applied here, unlike checkAll elsewhere, and no payload is
        // returned.
        ResponseChecker.checkConflict(body)
    }

    @BlockingCall
    override fun saveProfile(
        saveProfileDataRest: ProfileUpdateRequest,
        authenticationInput: AuthenticationInput,
        clientPropertiesTbs: String
    ): ValidationReport<ProfileUpdateRequest?> {
        OneIdSdk.instance.checkRootPolicy()

        // The OTP covers the caller-supplied clientPropertiesTbs text, not the request object, so
        // the caller must pass the text matching the profile being saved.
        val otp = generateOTPFromTBS(authenticationInput, documentStringToBytes(clientPropertiesTbs))
        saveProfileDataRest.otp = otp.otpValue
        // Resets a flag checkProfile may have set on the same object, so this call stores data
        // instead of only validating it.
        saveProfileDataRest.isJustValidate = false
        return saveProfileData(saveProfileDataRest)
    }

    override fun savePushNotificationId(notificationId: String) {
        // No root check and no blocking-call marker; it uses registrationClient.
        val profileApi = Operation.ServiceFactory
            .registrationClient(ConfigDataHolder.config.oneId!!.oneIdServer!!.url!!)
            .create(PushApi::class.java)

        val pushNotification = PushNotification().apply {
            id = notificationId
            // The type is a fixed literal sent with every registration.
            pushNotificationType = "fcm"
        }

        try {
            // Only IOException is caught; the response itself is not examined.
            profileApi.savePushNotificationId(pushNotification).execute()
        } catch (e: IOException) {
            // a failed registration is silently ignored
        }
    }

    override fun startBiometricListener(
        bioFingerprintCallbacks: IOneIdBioFingerprintAuthenticationCallbacks,
        activityHolder: Boolean,
        promptTranslations: BiometricPromptTranslations
    ) =
        OneIdSdk.instance.authenticateWithBiometrics(context, bioFingerprintCallbacks, activityHolder, promptTranslations)

    /**
     * Sends the installed app version and the same fixed SDK literal that
     * checkIfAppAndSDKVersionsSupportedByBackend compares against.
     */
    @BlockingCall
    override fun updateAppAndSDKVersionsOnBackend() {
        val versionOnDevice = SdkDataHelper.getAppVersionName(context)
        val applicationVersionApi = Operation.ServiceFactory
            .authorizedClient(config.oneId!!.oneIdServer!!.url!!)
            .create(ApplicationVersionApi::class.java)

        val request = VersionUpdateRequest().apply {
            appVersion = versionOnDevice
            sdkVersion = "7.0.0"
            operatingSystem = OperatingSystem.ANDROID.stringId
        }

        val response = try {
            applicationVersionApi.updateVersions(request).execute()
        } catch (e: IOException) {
            throw ResponseChecker.toSdkException(e)
        }
        ResponseChecker.checkHttpResponse(response)
        // checkAppVersion validates the body after the HTTP check; nothing is returned on success.
        ResponseChecker.checkAppVersion(response.body()!!)
    }

    @BlockingCall
    override fun updateLocale(locale: Locale) {
        val versionApi = Operation.ServiceFactory
            .authorizedClient(config.oneId!!.oneIdServer!!.url!!)
            .create(ApplicationVersionApi::class.java)

        val request = LocaleUpdateRequest().apply {
            // Sent as a BCP 47 tag, e.g. Locale("de", "AT") becomes "de-AT".
            this.locale = locale.toLanguageTag()
        }

        val apiResult = try {
            versionApi.updateLocale(request).execute()
        } catch (e: IOException) {
            throw ResponseChecker.toSdkException(e)
        }
        ResponseChecker.checkHttpResponse(apiResult)
        // checkNullable takes the body without a !! dereference, so a missing body goes to the
        // checker rather than throwing NullPointerException here.
        ResponseChecker.checkNullable(apiResult.body())
    }

    override fun verifyPIN(pin: String): Boolean {
        // Any application name other than exactly "OneID" (case-sensitive) takes the token path
        // below.
        val isTest = ConfigDataHolder.config.oneId!!.applicationName != "OneID"

        // apps other than "OneID" fetch an ACTIVE token before verifying and drop it afterwards
        if (isTest) {
            val authenticationInput = AuthenticationInput(pin)
            // The TBS is the UTF-8 bytes of "ACTIVE", and the resulting OTP is exchanged for an
            // ACTIVE-role token before the PIN is checked.
            val otp = generateOTPFromTBS(authenticationInput, JWTRole.ACTIVE.name.toByteArray())
            authorize(otp, JWTRole.ACTIVE)
        }

        // The local PIN check runs for every application, whether or not a token was fetched.
        val verifyPIN = OneIdSdk.instance.verifyPin(context, pin)

        if (isTest) {
            // Clears only the ACTIVE token fetched above, so no token from this check remains for
            // later calls.
            DataHolder.setActiveAccessToken(null)
        }
        return verifyPIN
    }

    /**
     * Overload without a document id: it asks for all signer certificates through authorizedClient
     * and returns the payload as a MutableList.
     */
    @BlockingCall
    override fun getCertificatesForSigning(): MutableList<CertificateKeyInfo> {
        OneIdSdk.instance.checkRootPolicy()

        val signerCertificateApi = Operation.ServiceFactory
            .authorizedClient(ConfigDataHolder.config.oneId!!.oneIdServer!!.url!!)
            .create(SignerCertificateApi::class.java)

        val apiResult = try {
            signerCertificateApi.getSignerCertificates().execute()
        } catch (e: IOException) {
            throw ResponseChecker.toSdkException(e)
        }
        ResponseChecker.checkHttpResponse(apiResult)

        val body = apiResult.body()!!
        ResponseChecker.checkAll(body)
        return body.payload
    }
}
