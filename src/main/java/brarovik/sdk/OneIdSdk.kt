/*
 * Runs the app's one-time-password token lifecycle over a token manager, an OATH factory and a
 * password manager, all held in lateinit fields that initialize must fill before any other call.
 * Data moves through the stages in order: createToken stores a registration id and sets
 * TOKEN_CREATED, activateDevice turns an activation code into an OTP and sets TOKEN_PROVISIONED,
 * and changePin moves the status to INITIAL_PIN_CHANGED unless it is already ACTIVE. Every token
 * operation fetches the token anew from the stored registration id and the app fingerprint bytes.
 * Biometric calls add or remove a key on that token and share one cancellation signal.
 */
package brarovik.sdk

import android.content.Context
import android.os.Build
import android.os.CancellationSignal
import android.text.TextUtils
import com.dratarel.one.core.engineandmobile.consts.OperatingSystem
import com.dratarel.oneid.mobile.sdk.AuthenticationInput
import com.dratarel.oneid.mobile.sdk.BiometricPromptTranslations
import com.dratarel.oneid.mobile.sdk.DataHolder
import com.dratarel.oneid.mobile.sdk.OneIDSDKStatus
import com.dratarel.oneid.mobile.sdk.PinAcceptable
import com.dratarel.oneid.mobile.sdk.PinStrength
import com.dratarel.oneid.mobile.sdk.exception.FrontEndStatusCode
import com.dratarel.oneid.mobile.sdk.exception.OneIDBioAuthNotSupported
import com.dratarel.oneid.mobile.sdk.exception.OneIDConnectionException
import com.dratarel.oneid.mobile.sdk.exception.OneIDDeviceCompromisedException
import com.dratarel.oneid.mobile.sdk.exception.OneIDForbiddenException
import com.dratarel.oneid.mobile.sdk.exception.OneIDSDKException
import com.dratarel.oneid.mobile.sdk.exception.OneIDSSLException
import com.dratarel.oneid.mobile.sdk.oneid.IOneIdBioFingerprintAuthenticationCallbacks
import com.dratarel.oneid.mobile.sdk.oneid.OTP
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.net.UnknownHostException
import java.util.Locale
import javax.net.ssl.SSLHandshakeException
import brarovik.annotation.NetworkCall
import brarovik.api3.OtpApi
import brarovik.api.ServiceFactory
import brarovik.auth.AuthInput
import brarovik.auth.AuthToken
import brarovik.store3.StoreFactory
import brarovik.biofingerprint.BioFingerprintCallbacks
import brarovik.biofingerprint.BioFingerprintFactory
import brarovik.biometric.BiometricPromptCallbacks
import brarovik.biometric.BiometricPromptFactory
import brarovik.bioauth.BioCallbacksFactory
import brarovik.certpin.EpsAuthOptions
import brarovik.config.Config
import brarovik.dto.ActivateOtpRequest
import brarovik.dto.ActivationPayload
import brarovik.dto.ApiResult
import brarovik.dto.OtpVerificationRequest
import brarovik.embedded.ExitMode
import brarovik.fetch.ConfigHolder
import brarovik.fetch.EpsConfiguration
import brarovik.fetch.ServiceRequestBuilder
import brarovik.fingerprint.DeviceFingerprintConfig
import brarovik.oath.OathFactory
import util.otp.client2.OtpProvider
import brarovik.password.CryptoException
import brarovik.password.PasswordManager
import brarovik.runtime.CodedException
import brarovik.runtime.SdkException
import brarovik.runtime.ServiceException
import brarovik.secure.ConfigEntry
import brarovik.secure.OtpValue
import brarovik.security.AccessPolicy
import brarovik.security.RootPolicyException
import brarovik.token.OathSettings
import brarovik.token.OathToken
import brarovik.token.SoftOathSettings
import brarovik.types.Copyable
import brarovik.types.Factory
import brarovik.types.NullToken
import brarovik.types.Range
import brarovik.types.SkipToken
import brarovik.types.StartToken
import brarovik.types.Token
import brarovik.common.PinChecks
import brarovik.common.TokenProviderUtils

internal object OneIdSdk {

    /**
     * Returns the object itself, so callers using instance and callers naming OneIdSdk directly
     * see the same lateinit state.
     */
    val instance: OneIdSdk get() = this

    /**
     * Also used as the required length of activation codes and new PINs and as the iteration count
     * in softOathSettings, so changing it changes all of these together.
     */
    private const val OTP_DIGITS = 6
    private const val HASH_DIGITS = 6
    private const val DEVICE_INFO = "5.4.1"
    /**
     * createToken rejects any registration id that is not exactly this many characters before
     * doing anything else.
     */
    private const val REGISTRATION_CODE_LENGTH = 10

    /**
     * Set from the configured rootPolicy name in initialize. ExitMode.valueOf throws
     * IllegalArgumentException for a name that matches no constant, and a null config value fails
     * earlier at the !!.
     */
    private lateinit var rootPolicy: ExitMode
    private lateinit var idpCore: com.welrotec.idp.mobile.core.a
    private lateinit var oathFactory: OathFactory
    private lateinit var tokenManager: OtpProvider
    private lateinit var passwordManager: PasswordManager

    private lateinit var appFingerprint: String
    private lateinit var config: Config

    /**
     * Shared by authenticateWithBiometrics, which replaces it on each run, and
     * cancelBioAuthentication, which cancels and clears it, so a cancel affects only the most
     * recent run.
     */
    private var cancellationSignal: CancellationSignal? = null

    /**
     * Must run before any other member, because every lateinit field read later is assigned here
     * and an earlier read throws UninitializedPropertyAccessException. rootPolicy has to be set
     * before initIdpCore, which reads it through mapRootPolicy, and idpCore has to exist before
     * initPasswordManager takes its password manager from it.
     */
    fun initialize(appFingerprint: String, config: Config) {
        OneIdSdk.config = config
        OneIdSdk.appFingerprint = appFingerprint
        rootPolicy = ExitMode.valueOf(config.tokenProvider!!.rootPolicy!!)

        initIdpCore()
        val tokenManagerProvider = com.welrotec.idp.mobile.otp.b.c()
        tokenManager = tokenManagerProvider.getManager()
        oathFactory = tokenManagerProvider.getFactory()

        initPasswordManager()

        // The four tokens are handed over as one list in the fixed order built by
        // createOathProviders.
        Factory.release(createOathProviders())
    }

    /**
     * Only the EXIT policy enforces anything. Under NONE the device state is never queried and
     * calls go ahead.
     */
    fun checkRootPolicy() {
        if (rootPolicy == ExitMode.EXIT) {
            if (isDeviceCompromised) throw OneIDDeviceCompromisedException()
        }
    }

    /**
     * Read from idpCore on every access, so it reflects the current state rather than the state at
     * initialize.
     */
    val isDeviceCompromised: Boolean
        get() = idpCore.g().a() == AccessPolicy.AccessLevel.COMPROMISED

    /**
     * Wraps the PIN in a PIN-type AuthenticationInput, so resolveAuthInput takes its PIN branch.
     * The root and password-manager checks run here because generateOtp does not run them itself.
     */
    fun generateOtpForPin(pin: String): String {
        checkRootPolicy()
        ensurePasswordManagerReady()
        return generateOtp(AuthenticationInput(pin))
    }

    /**
     * Returns one OTP per tbs entry whose signer gives a non-null value, in list order. Entries
     * giving null are skipped, so the result can be shorter than tbsList, and an empty list
     * returns an empty result without signing anything.
     */
    fun generateOtps(authenticationInput: AuthenticationInput,
                     tbsList: List<ByteArray>): List<OTP> {
        checkRootPolicy()
        ensurePasswordManagerReady()
        val authInput: AuthInput = resolveAuthInput(authenticationInput)
        var value: OtpValue? = null
        val otps: MutableList<OTP> = ArrayList(tbsList.size)
        try {
            for (tbs in tbsList) {
                // Each challenge is Base64-encoded and passed to idpCore.h().b. The result is
                // signed on its own as a one-element spec.
                val key: String = TokenProviderUtils.toBase64(tbs)
                val entry: ConfigEntry = idpCore.h().b(key)
                val spec: List<ConfigEntry> = listOf(entry)
                value = oathFactory.createSignerFor(token, createOathSettings()).sign(authInput, spec)
                if (value != null) {
                    otps.add(OTP(value.toString()))
                    value.release()
                }
            }
            return otps
        } catch (e: CodedException) {
            throw OneIDSDKException(e)
        } finally {
            authInput.release()
            if (value != null) {
                value.release()
            }
        }
    }

    @Throws(MalformedURLException::class, CodedException::class)
    fun createToken(context: Context, registrationId: String) {
        // Both checks run before any storage or network access. For example, "12345" fails the
        // length check, "12345abcde" fails the digit check, and "0123456789" passes both.
        if (registrationId.length != REGISTRATION_CODE_LENGTH) {
            throw OneIDForbiddenException("Registration code length not valid!")
        }

        if (!TextUtils.isDigitsOnly(registrationId)) {
            throw OneIDForbiddenException("Registration code can only contain numeric characters!")
        }

        // These UTF-8 bytes of appFingerprint are the same bytes the token getter uses to look the
        // token up, so the two must stay in step.
        val bytes: ByteArray = appFingerprint.toByteArray(Charsets.UTF_8)
        val fingerprintConfig: DeviceFingerprintConfig = DeviceFingerprintConfig(true,
            com.welrotec.idp.mobile.core.devicefingerprint.a(bytes,
                com.welrotec.idp.mobile.core.devicefingerprint.a.a_2.I0))
        val storedRegistrationCode = DataHolder.registrationId

        // Repeating the stored id returns at once: nothing is recreated and the status is left as
        // it is.
        if (registrationId == storedRegistrationCode) return

        try {
            // When a different id was stored before, tokenManager.j is called with it and the
            // status drops to PROVISIONING_NOT_STARTED before the new credential is made. If
            // creation then fails, that status stays and DataHolder still holds the old id.
            if (!TextUtils.isEmpty(storedRegistrationCode)) {
                tokenManager.j(storedRegistrationCode)
                DataHolder.setSdkStatus(context, OneIDSDKStatus.PROVISIONING_NOT_STARTED)
            }

            tokenManager.createCredential(registrationId,
                buildEpsConfiguration(registrationId), fingerprintConfig)
        } catch (ex1: Exception) {
            // The first matching branch wins. An SdkException is classified by its cause: an
            // unknown host gives NO_CONNECTION, an SSL handshake failure gives an SSL exception,
            // and anything else is treated as wrong or used registration data. Exceptions of types
            // not listed are rethrown unchanged.
            when (ex1) {
                is SdkException -> when (ex1.cause) {
                    is UnknownHostException -> {
                        throw OneIDConnectionException("No connection!", ex1,
                            FrontEndStatusCode.NO_CONNECTION)
                    }
                    is SSLHandshakeException -> {
                        throw OneIDSSLException(ex1)
                    }
                    else -> {
                        throw OneIDForbiddenException("Wrong or used registration data!")
                    }
                }
                is ServiceException -> {
                    throw OneIDForbiddenException("Token already exists!")
                }
                is MalformedURLException -> {
                    throw OneIDSDKException(ex1)
                }
                is CodedException -> {
                    throw OneIDSDKException(ex1)
                }
                else -> throw ex1
            }
        }

        // Reached only after createCredential returns normally. The id is saved before the status,
        // so TOKEN_CREATED is never stored without its id.
        DataHolder.setRegistrationId(context, registrationId)
        DataHolder.setSdkStatus(context, OneIDSDKStatus.TOKEN_CREATED)
    }

    /**
     * Returns quietly, changing nothing, when bio auth is unsupported or not configured. Any
     * exception inside, including the !! on a missing token, is reported as
     * OneIDBioAuthNotSupported, and the PIN wrapper is released in every case.
     */
    fun activateBioAuth(context: Context, pin: String) {
        var copyable: Copyable? = null

        try {
            if (!SdkDataHelper.isBioAuthSupported() || !SdkDataHelper.isBioAuthConfigured()) {
                return
            }
            val store = StoreFactory.create()
            val biometricFingerprint: BioFingerprintFactory = BioFingerprintFactory.create(store)
            val key = biometricFingerprint.getKey()
            val token: OathToken = this.token!!
            copyable = Factory.create(store).fromString(pin)
            // Opening the token with the PIN is what allows the biometric key to be stored.
            // A key that is already present is removed and stored again under this PIN, so a
            // repeated call does not duplicate it.
            if (!token.isOpen()) {
                token.setCredential(copyable)
            }
            if (token.isOpen()) {
                if (token.contains(key)) {
                    token.remove(key)
                }
                token.store(key, copyable)
            }
            DataHolder.setFingerprintEnabled(context, true)
        } catch (e: Exception) {
            throw OneIDBioAuthNotSupported("Cannot activate BioAuth as it is not supported!")
        } finally {
            if (copyable != null) {
                copyable.release()
            }
        }
    }

    /**
     * A server rejection, which arrives as OneIDForbiddenException, becomes false. Connection and
     * SDK errors propagate. The root check runs here and again inside generateOtpForPin.
     */
    @NetworkCall
    fun verifyPin(context: Context, pin: String): Boolean {
        checkRootPolicy()
        val response: String = generateOtpForPin(pin)
        return try {
            verifyRegistrationOtp(context, response)
            true
        } catch (e: OneIDForbiddenException) {
            false
        }
    }

    /**
     * The six-digit activation code is used as the PIN for generateOtpForPin. Only the resulting
     * OTP is sent, never the code itself.
     */
    fun activateDevice(context: Context, activationCode: String, locale: Locale) {
        if (activationCode.length != OTP_DIGITS) {
            throw OneIDForbiddenException("Activation code length is not valid!")
        }

        if (!TextUtils.isDigitsOnly(activationCode)) {
            throw OneIDForbiddenException("PIN can only contain numeric characters!")
        }

        val activateOtpRequest: ActivateOtpRequest = ActivateOtpRequest()
        activateOtpRequest.deviceInfo = DEVICE_INFO
        activateOtpRequest.registrationId = DataHolder.registrationId
        activateOtpRequest.applicationName = config.oneId!!.applicationName
        activateOtpRequest.otp = generateOtpForPin(activationCode)
        activateOtpRequest.operatingSystem = OperatingSystem.ANDROID.stringId
        activateOtpRequest.appVersion = SdkDataHelper.getAppVersionName(context)
        activateOtpRequest.sdkVersion = "7.0.0"
        activateOtpRequest.locale = locale.toLanguageTag()
        val otpApi = ServiceFactory.create(config.oneId!!.oneIdServer!!
            .url!!, null, false).create(OtpApi::class.java)

        // A transport IOException is converted by ResponseChecker.toSdkException, so callers see
        // SDK exceptions rather than raw I/O errors.
        val response = try {
            otpApi.activateOtp(activateOtpRequest).execute()
        } catch (ex1: IOException) {
            throw ResponseChecker.toSdkException(ex1)
        }
        // The HTTP status is checked before the body is read. Remaining attempts are saved before
        // checkObsolete, so the count is stored even when that check throws.
        ResponseChecker.checkHttpResponse(response)

        val apiResult: ApiResult<ActivationPayload> = response.body()!!

        SdkDataHelper.saveOtpRemainingAttempts(context, apiResult)
        ResponseChecker.checkObsolete(apiResult)
        val payload: ActivationPayload = apiResult.payload
        // Client data and TOKEN_PROVISIONED are written only after every check has passed, with
        // the status written last.
        DataHolder.setClientUuid(context, payload.clientUuid)
        DataHolder.setHalAlias(context, payload.halAlias)
        DataHolder.setSdkStatus(context, OneIDSDKStatus.TOKEN_PROVISIONED)
    }

    /**
     * The key is removed only when a token exists, is open and holds the key, but the fingerprint
     * flag is cleared whenever no CodedException occurs. Exceptions of other types from the token
     * getter propagate.
     */
    fun disableBioAuth(context: Context) {
        try {
            val store = StoreFactory.create()
            val biometricFingerprint: BioFingerprintFactory = BioFingerprintFactory.create(store)
            val key = biometricFingerprint.getKey()
            val token: AuthToken? = this.token
            if (token != null && token.isOpen() && token.contains(key)) {
                token.remove(key)
            }

            DataHolder.setFingerprintEnabled(context, false)
        } catch (a5: CodedException) {
            throw OneIDBioAuthNotSupported("Cannot disable bioAuth as it is not supported!")
        }
    }

    fun getPinStrength(pin: String): PinStrength =
        PinChecks.evaluatePinStrength(pin)


    /**
     * First turns bio auth off if it is no longer supported or configured, then returns if the
     * flag is off. On API 28 or later with the suppress flag set, the biometric prompt path runs
     * and its callbacks are always created with true. Otherwise the fingerprint path runs and
     * receives the flag as given. For example, API 27 with suppress=true takes the fingerprint
     * path with true. If the token lacks the chosen path's key, no prompt starts and no callback
     * fires.
     */
    fun authenticateWithBiometrics(context: Context, bioFingerprintCallbacks: IOneIdBioFingerprintAuthenticationCallbacks, suppressCredentialFingerprintReset: Boolean, promptTranslations: BiometricPromptTranslations) {
        try {
            disableBioAuthIfInactive(context)
            if (!DataHolder.fingerprintEnabled) return
            cancellationSignal = CancellationSignal()
            val token: AuthToken = this.token!!

            if (Build.VERSION.SDK_INT >= 28 && suppressCredentialFingerprintReset) {
                val factory: BiometricPromptFactory =
                    BiometricPromptFactory.create(StoreFactory.create())
                val key = factory.getKey()
                if (token.contains(key)) {
                    val getAuth = factory.getAuth()
                    val title = promptTranslations.title
                    val subtitle = promptTranslations.subTitle
                    val description = promptTranslations.description
                    val negativeButtonText = promptTranslations.negativeButtonText
                    val signal: CancellationSignal? = cancellationSignal
                    val biometricPromptCallbacks: BiometricPromptCallbacks =
                        BioCallbacksFactory.createCallbacks(bioFingerprintCallbacks, true) as BiometricPromptCallbacks
                    getAuth.authenticate(token, title, subtitle, description, negativeButtonText, signal, biometricPromptCallbacks)
                }
            } else {
                val factory: BioFingerprintFactory = BioFingerprintFactory.create(StoreFactory.create())
                if (token.contains(factory.getKey())) {
                    factory.getAuth().authenticate(token, cancellationSignal,
                        BioCallbacksFactory.createCallbacks(bioFingerprintCallbacks, suppressCredentialFingerprintReset) as BioFingerprintCallbacks)
                }
            }
        } catch (ex: CodedException) {
            throw OneIDSDKException("Is authentication mode active exception", ex,
                FrontEndStatusCode.AUTHENTICATION_MODE_ACTIVE)
        }
    }

    /**
     * With no signal, or one already cancelled, this only clears the field.
     */
    fun cancelBioAuthentication() {
        if (cancellationSignal != null && !cancellationSignal!!.isCanceled) {
            cancellationSignal!!.cancel()
        }
        cancellationSignal = null
    }

    /**
     * Calls disableBioAuth exactly when activateBioAuth would refuse, which keeps the stored flag
     * consistent with device support.
     */
    fun disableBioAuthIfInactive(context: Context) {
        if (!SdkDataHelper.isBioAuthSupported() || !SdkDataHelper.isBioAuthConfigured()) disableBioAuth(context)
    }

    /**
     * The new PIN is validated before the root check, so an unacceptable PIN throws
     * OneIDForbiddenException with its PinAcceptable reason before the device state is checked.
     * When the fingerprint flag is on, activateBioAuth then stores the biometric key again under
     * the new PIN. An ACTIVE status stays ACTIVE, and any other status becomes
     * INITIAL_PIN_CHANGED.
     */
    fun changePin(context: Context, currentPin: String, newPin: String) {
        val acceptable: PinAcceptable = validateNewPin(currentPin, newPin)
        if (acceptable != PinAcceptable.YES) {
            throw OneIDForbiddenException("New pin is not acceptable! Reason '$acceptable'")
        }
        checkRootPolicy()
        ensurePasswordManagerReady()
        val authenticationModule = SdkDataHelper.createAuthenticationModule()
        val currentPinInput = authenticationModule.fromString(currentPin)
        val newPinInput = authenticationModule.fromString(newPin)
        try {
            val token: com.welrotec.idp.mobile.otp.c = this.token!!
            token.b(currentPinInput, newPinInput)
            if (DataHolder.fingerprintEnabled) {
                activateBioAuth(context, newPin)
            }
            if (DataHolder.sdkStatus != OneIDSDKStatus.ACTIVE) {
                DataHolder.setSdkStatus(context, OneIDSDKStatus.INITIAL_PIN_CHANGED)
            }
        } catch (e: CodedException) {
            throw OneIDSDKException(e)
        } finally {
            currentPinInput?.release()
            newPinInput?.release()
        }
    }

    /**
     * An empty current PIN throws rather than returning a PinAcceptable value. For example,
     * current "123456" with new "123456" gives NO_NEW_PIN_SAME_AS_OLD_PIN before any format check.
     */
    fun validateNewPin(currentPin: String, newPin: String): PinAcceptable {
        if (TextUtils.isEmpty(currentPin)) {
            throw OneIDForbiddenException("Current PIN must not be empty!")
        }

        if (currentPin == newPin) return PinAcceptable.NO_NEW_PIN_SAME_AS_OLD_PIN

        return checkNewPin(newPin)
    }

    @NetworkCall
    private fun verifyRegistrationOtp(context: Context, otp: String) {
        val otpVerificationRequest: OtpVerificationRequest = OtpVerificationRequest()
        otpVerificationRequest.registrationId = DataHolder.registrationId
        otpVerificationRequest.otp = otp

        val oneId = config.oneId!!
        val oneIdServer = oneId.oneIdServer!!
        val otpApi = ServiceFactory.create(oneIdServer.url!!).create(OtpApi::class.java)

        val response = try {
            otpApi.verifyOtp(otpVerificationRequest).execute()
        } catch (ex: IOException) {
            throw ResponseChecker.toSdkException(ex)
        }
        ResponseChecker.checkHttpResponse(response)
        val apiResult = response.body()!!
        SdkDataHelper.saveOtpRemainingAttempts(context, apiResult)
        ResponseChecker.checkForbidden(apiResult)
    }

    /**
     * Builds a fresh list on each call. The Range uses OTP_DIGITS and HASH_DIGITS, so it changes
     * with those constants.
     */
    private fun createOathProviders(): List<Token> {
        val result = ArrayList<Token>()
        result.add(StartToken())
        result.add(Range(OTP_DIGITS, HASH_DIGITS))
        result.add(NullToken())
        result.add(SkipToken())
        return result
    }

    /**
     * When a.j() returns true, idpCore comes from a.e() and the factory built above goes unused.
     * Otherwise the factory is passed to a.b together with false.
     */
    private fun initIdpCore() {
        val policy = mapRootPolicy()
        val factory = com.welrotec.idp.mobile.otp.a.a()
            .b(policy)
            .a()

        idpCore = if (com.welrotec.idp.mobile.core.a.j()) {
            com.welrotec.idp.mobile.core.a.e()
        } else {
            com.welrotec.idp.mobile.core.a.b(false, factory)
        }
    }

    /**
     * A CryptoException during initialization surfaces as OneIDSDKException, which fails
     * initialize.
     */
    private fun initPasswordManager() {
        val pwManager	= idpCore.f()
        passwordManager	= pwManager

        try {
            passwordManager.initialize()
        } catch (ex: CryptoException) {
            throw OneIDSDKException(ex)
        }
    }

    /**
     * Initializes again only if the manager reports that it is not ready. Called before every
     * PIN-based OTP or PIN change.
     */
    private fun ensurePasswordManagerReady() {
        try {
            if (!passwordManager.isInitialized()) {
                passwordManager.initialize()
            }
        } catch (ex: CryptoException) {
            throw OneIDSDKException(ex)
        }
    }

    private val token: OathToken?
        private get() = try {
            tokenManager.d(DataHolder.registrationId,
                appFingerprint.toByteArray(Charsets.UTF_8)
            ) as OathToken?
        } catch (ex: Exception) {
            when (ex) {
                is CodedException -> throw OneIDSDKException(ex.message ?: "", ex,
                    FrontEndStatusCode.TOKEN_NOT_FOUND_IDP_EXCEPTION)
                is RootPolicyException -> throw OneIDDeviceCompromisedException(ex.message ?: "",
                    FrontEndStatusCode.TOKEN_NOT_FOUND_ROOT_POLICY_EXCEPTION, ex)
                else -> throw ex
            }
        }

    private val softOathSettings: SoftOathSettings
        /**
         * Builds new settings on each access, with six OTP digits and six hash digits, so no state
         * is shared between calls.
         */
        private get() {
            val softOathSettings = oathFactory.createEncryptionKey()
            softOathSettings.setOtpDigits(OTP_DIGITS)
            softOathSettings.setHashDigits(HASH_DIGITS)
            softOathSettings.setIterations(OTP_DIGITS)
            softOathSettings.setSpec(idpCore.h().b("OCRA-1:HOTP-SHA1-6:QN08-T30S"))
            return softOathSettings
        }

    /**
     * A null along the config path fails at a !! with a NullPointerException. A null or empty url,
     * key id, modulus or exponent gives IllegalArgumentException. The modulus and exponent are hex
     * strings turned into raw bytes.
     */
    private fun buildEpsConfiguration(registrationCode: String): EpsConfiguration {
        val epsServer: String? = config.tokenProvider!!.tokenProviderServer!!.url
        val keyId: String? = config.tokenProvider!!.tokenProviderServer!!.key!!.id
        val modulus: String? = config.tokenProvider!!.tokenProviderServer!!.key!!.modulus!!
            .data!!.hex
        val exponent: String? = config.tokenProvider!!.tokenProviderServer!!.key!!.exponent!!
            .data!!.hex
        if (TextUtils.isEmpty(epsServer) || TextUtils.isEmpty(keyId) ||
            TextUtils.isEmpty(modulus) || TextUtils.isEmpty(exponent)
        ) {
            throw IllegalArgumentException("Missing configuration!")
        }

        val modulusBytes = hexToBytes(modulus!!)
        val exponentBytes = hexToBytes(exponent!!)
        val url = URL(epsServer)
        // The protocol comparison ignores case, so "HTTPS" counts as https, while "http" selects
        // the insecure option.
        val isHttps = "https".equals(url.protocol, ignoreCase = true)

        // A server without https is reached over a plain connection
        val policy = if (!isHttps) {
            EpsAuthOptions(EpsAuthOptions.Suite.ALLOW_INSECURE_CONNECTION)
        } else {
            EpsAuthOptions()
        }

        val entry = idpCore.h().b(registrationCode)

        return ServiceRequestBuilder(entry, url, ConfigHolder.DEFAULT, keyId!!, exponentBytes,
            modulusBytes).setPolicy(policy).build()
    }

    /**
     * Only NONE and EXIT have core equivalents. Any other ExitMode makes initialize fail here.
     */
    private fun mapRootPolicy(): com.welrotec.idp.mobile.otp.a.b {
        when (rootPolicy) {
            ExitMode.NONE -> return com.welrotec.idp.mobile.otp.a.b.H0
            ExitMode.EXIT -> return com.welrotec.idp.mobile.otp.a.b.I0
            else -> throw IllegalArgumentException("Root policy for '$rootPolicy' is not yet mapped!")
        }
    }

    /**
     * Expects an even-length hex string. Each pair becomes one byte, with the first digit shifted
     * into the high nibble. For example, "0a1F" gives 0x0A (0 shl 4 + 10) and 0x1F (1 shl 4 + 15).
     */
    private fun hexToBytes(strNum: String): ByteArray {
        val len = strNum.length
        val bytes = ByteArray(len / 2)
        var i = 0
        while (i < len) {
            bytes[i / 2] = ((Character.digit(strNum[i], 16) shl 4)
                    + Character.digit(strNum[i + 1], 16)).toByte()
            i += 2
        }
        return bytes
    }

    /**
     * Characters are checked before length, so "12a" reports illegal characters rather than wrong
     * length. WEAK is rejected, and both MEDIUM and STRONG are accepted.
     */
    private fun checkNewPin(newPin: String): PinAcceptable {
        if (!TextUtils.isDigitsOnly(newPin)) {
            return PinAcceptable.NO_NEW_PIN_CONTAINS_ILLEGAL_CHARACTERS
        }

        if (newPin.length != OTP_DIGITS) {
            return PinAcceptable.NO_NEW_PIN_LENGTH_NOT_VALID
        }

        val strength: PinStrength = getPinStrength(newPin)
        return when (strength) {
            PinStrength.WEAK -> PinAcceptable.NO_NEW_PIN_STRENGTH_NOT_VALID
            PinStrength.STRONG -> PinAcceptable.YES
            PinStrength.MEDIUM -> PinAcceptable.YES
        }
    }

    /**
     * The token is passed to the encryptor even when it is null. A null result fails at value!!
     * with a NullPointerException, which the CodedException catch does not wrap.
     */
    private fun generateOtp(input: AuthenticationInput): String {
        val authInput: AuthInput = resolveAuthInput(input)
        var value: OtpValue? = null

        try {
            val token: OathToken? = this.token
            value = oathFactory.createEncryptorFor(token, softOathSettings).encrypt(authInput)
            return value!!.toString()
        } catch (e: CodedException) {
            throw OneIDSDKException(e)
        } finally {
            authInput.release()
            if (value != null) value.release()
        }
    }

    /**
     * For FINGERPRINT the caller's own input is returned, and a null one fails at the !!. Any
     * other type wraps the PIN in a new module. Callers release the returned input in their
     * finally blocks.
     */
    private fun resolveAuthInput(input: AuthenticationInput): AuthInput {
        return if ((input.authType == AuthenticationInput.AuthType.FINGERPRINT)) input.fingerprintAuthInput!! else SdkDataHelper.createAuthenticationModule().fromString(input.pin)
    }

    /**
     * Gives new signer settings with OTP_DIGITS digits on every call, once per tbs entry in
     * generateOtps.
     */
    private fun createOathSettings(): OathSettings = oathFactory.createCipherKey().also {
        it.setDigits(OTP_DIGITS)
    }
}
