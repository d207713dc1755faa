/*
 * Caches SDK session state in memory and mirrors most of it in the SharedPreferences returned by
 * SharedPreferencesHelper. init reloads every persisted field, so it should run before the getters
 * are relied on. Each setter that takes a Context updates the memory field first and then queues
 * the write with apply(), which does not wait for the disk. activeAccessToken and
 * activationAccessToken have setters without a Context and live only in memory, so a new process
 * starts with both null.
 */
package com.dratarel.oneid.mobile.sdk

import android.content.Context
import android.content.SharedPreferences
import com.dratarel.oneid.mobile.sdk.oneid.authorization.AccessToken
import brarovik.preferences.SharedPreferencesHelper

internal object DataHolder {
    private const val CLIENT_UUID = "clientUUID"
    private const val ENABLE_FINGERPRINT_ACTIVITY_SHOWN = "enableFingerprintActivityShown"
    private const val HAL_ALIAS = "halAlias"
    private const val REGISTRATION_ID = "registrationId"
    private const val OTP_REMAINING_ATTEMPTS = "otpRemainingAttempts"
    private const val FINGERPRINT_ENABLED = "fingerprintEnabled"
    private const val PRE_LOGIN_ACCESS_TOKEN = "preloginAccessToken"
    private const val SDK_STATUS = "sdkStatus"
    private const val UPLOAD_PDF_MODAL_WINDOW_SHOWN = "uploadPdfModalWindowShown"

    /**
     * After init, an empty string rather than null means no saved value, and the setters also turn
     * null into an empty string.
     */
    var clientUuid: String? = null
        private set
    var enableFingerprintActivityShown: Boolean = false
        private set
    var halAlias: String? = null
        private set
    /**
     * setRegistrationId writes null to preferences, and SharedPreferences treats that as removing
     * the key, so the next init reads it back as an empty string.
     */
    var registrationId: String? = null
        private set
    /**
     * -1 is the stored marker for no value, and the getter turns it back into null. For example, a
     * saved 3 reads as 3, and a saved null is written as -1 and reads as null.
     */
    var otpRemainingAttempts: Int? = null
        get() = field?.takeIf { it != -1 }
        private set
    var fingerprintEnabled: Boolean = false
        private set
    var uploadPdfModalWindowShown: Boolean = false
        private set
    var preLoginAccessToken: AccessToken? = null
        private set
    /**
     * A missing key defaults to PROVISIONING_NOT_STARTED, but an unknown stored id makes
     * findByStringId throw IllegalArgumentException out of init.
     */
    var sdkStatus: OneIDSDKStatus? = null
        private set
    var activeAccessToken: AccessToken? = null
        private set
    var activationAccessToken: AccessToken? = null
        private set

    /**
     * Prefers the activation token; it falls back to the pre-login token only when there is no
     * activation token.
     */
    val accessToken: AccessToken?
        get() = activationAccessToken ?: preLoginAccessToken

    /**
     * Only init is synchronized; the setters write without a lock.
     */
    @Synchronized
    fun init(context: Context) {
        val sp: SharedPreferences = SharedPreferencesHelper.getSharedPreferences(context)
        clientUuid = sp.getString(CLIENT_UUID, "")
        enableFingerprintActivityShown = sp.getBoolean(ENABLE_FINGERPRINT_ACTIVITY_SHOWN, false)
        halAlias = sp.getString(HAL_ALIAS, "")
        registrationId = sp.getString(REGISTRATION_ID, "")
        otpRemainingAttempts = sp.getInt(OTP_REMAINING_ATTEMPTS, -1)
        fingerprintEnabled = sp.getBoolean(FINGERPRINT_ENABLED, false)
        uploadPdfModalWindowShown = sp.getBoolean(UPLOAD_PDF_MODAL_WINDOW_SHOWN, false)
        // A missing key gives null, so no AccessToken is built.
        preLoginAccessToken = sp.getString(PRE_LOGIN_ACCESS_TOKEN, null)?.let {
            AccessToken(it)
        }
        sdkStatus = sp.getString(SDK_STATUS, OneIDSDKStatus.PROVISIONING_NOT_STARTED.stringId)?.let {
            OneIDSDKStatus.findByStringId(it)
        }
    }

    /**
     * Checks activeAccessToken, not activationAccessToken. With only an activation token set,
     * accessToken is non-null but this returns false.
     */
    fun hasAvailableAccessToken(): Boolean =
        activeAccessToken != null || preLoginAccessToken != null

    /**
     * Calling equals on ACTIVE means a null status gives false.
     */
    fun isRegistrationCompleted(): Boolean =
        OneIDSDKStatus.ACTIVE.equals(DataHolder.sdkStatus)

    /**
     * Memory only: null clears the token, and any other string is wrapped in a new AccessToken.
     */
    fun setActivationAccessToken(activationAccessToken: String?) {
        if (activationAccessToken == null) {
            this.activationAccessToken = null
            return
        }
        this.activationAccessToken = AccessToken(activationAccessToken)
    }

    fun setActiveAccessToken(activeAccessToken: String?) {
        if (activeAccessToken == null) {
            this.activeAccessToken = null
            return
        }
        this.activeAccessToken = AccessToken(activeAccessToken)
    }

    /**
     * Null becomes an empty string both in memory and in preferences, matching the default that
     * init reads.
     */
    fun setClientUuid(context: Context, clientUuid: String?) {
        this.clientUuid = clientUuid ?: ""
        SharedPreferencesHelper.getSharedPreferences(context).edit().putString(CLIENT_UUID, clientUuid ?: "").apply()
    }

    fun setEnableFingerprintActivityShown(
        context: Context,
        enableFingerprintActivityShown: Boolean
    ) {
        this.enableFingerprintActivityShown = enableFingerprintActivityShown
        SharedPreferencesHelper.getSharedPreferences(context).edit().putBoolean(
            ENABLE_FINGERPRINT_ACTIVITY_SHOWN,
            enableFingerprintActivityShown
        ).apply()
    }

    fun setFingerprintEnabled(context: Context, fingerprintEnabled: Boolean) {
        this.fingerprintEnabled = fingerprintEnabled
        SharedPreferencesHelper.getSharedPreferences(context).edit().putBoolean(
            FINGERPRINT_ENABLED,
            fingerprintEnabled
        ).apply()
    }

    fun setHalAlias(context: Context, halAlias: String?) {
        this.halAlias = halAlias ?: ""
        SharedPreferencesHelper.getSharedPreferences(context).edit().putString(HAL_ALIAS, halAlias ?: "").apply()
    }

    /**
     * Null is persisted as -1, so after the next init the getter again returns null.
     */
    fun setOtpRemainingAttempts(context: Context, otpRemainingAttempts: Int?) {
        this.otpRemainingAttempts = otpRemainingAttempts
        SharedPreferencesHelper.getSharedPreferences(context).edit().putInt(
            OTP_REMAINING_ATTEMPTS,
            otpRemainingAttempts ?: -1
        ).apply()
    }

    /**
     * The only token that is persisted; init rebuilds it from the stored string.
     */
    fun setPreLoginAccessToken(context: Context, preLoginAccessToken: String) {
        this.preLoginAccessToken = AccessToken(preLoginAccessToken)
        SharedPreferencesHelper.getSharedPreferences(context).edit().putString(
            PRE_LOGIN_ACCESS_TOKEN,
            preLoginAccessToken
        ).apply()
    }

    fun setRegistrationId(context: Context, registrationId: String?) {
        this.registrationId = registrationId ?: ""
        SharedPreferencesHelper.getSharedPreferences(context).edit().putString(REGISTRATION_ID, registrationId).apply()
    }

    /**
     * Null falls back to PROVISIONING_NOT_STARTED in memory and in storage, so sdkStatus is
     * non-null after any call.
     */
    fun setSdkStatus(context: Context, sdkStatus: OneIDSDKStatus?) {
        this.sdkStatus = sdkStatus ?: OneIDSDKStatus.PROVISIONING_NOT_STARTED
        SharedPreferencesHelper.getSharedPreferences(context).edit().putString(
            SDK_STATUS,
            sdkStatus?.stringId ?: OneIDSDKStatus.PROVISIONING_NOT_STARTED.stringId
        ).apply()
    }

    fun setUploadPdfModalWindowShown(context: Context, uploadPdfModalWindowShown: Boolean) {
        this.uploadPdfModalWindowShown = uploadPdfModalWindowShown
        SharedPreferencesHelper.getSharedPreferences(context).edit().putBoolean(
            UPLOAD_PDF_MODAL_WINDOW_SHOWN,
            uploadPdfModalWindowShown
        ).apply()
    }
}
