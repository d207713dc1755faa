/*
 * Adapts the OneID mobile SDK to the embedded interface by building one SDK instance when the
 * adapter is constructed and forwarding each interface call to it. The constructor arguments go
 * straight to the SDK factory, and every method afterwards reads the same `mobile` field, so all
 * calls work on one shared instance. Apart from the renamed biometric call and the fixed role in
 * `authorize`, the adapter adds no logic of its own. Its only extra behaviour is turning some
 * nullable interface parameters into non-null SDK arguments.
 */
package brarovik.embedded

import android.content.Context
import com.dratarel.one.core.engineandmobile.consts.JWTRole
import com.dratarel.oneid.mobile.sdk.AuthenticationInput
import com.dratarel.oneid.mobile.sdk.BiometricPromptTranslations
import com.dratarel.oneid.mobile.sdk.BiometricType
import com.dratarel.oneid.mobile.sdk.OneIDSDKStatus
import com.dratarel.oneid.mobile.sdk.PinAcceptable
import com.dratarel.oneid.mobile.sdk.PinStrength
import com.dratarel.oneid.mobile.sdk.embedded.IOneIDMobileEmbedded
import com.dratarel.oneid.mobile.sdk.oneid.IOneIDMobile
import com.dratarel.oneid.mobile.sdk.oneid.IOneIdBioFingerprintAuthenticationCallbacks
import com.dratarel.oneid.mobile.sdk.oneid.OTP
import com.dratarel.oneid.mobile.sdk.oneid.OneIDMobileFactory
import java.net.MalformedURLException
import java.util.Locale
import brarovik.annotations.CredentialOperation
import brarovik.runtime.CodedException

/**
 * Exposes the embedded OneID API by delegating every call to the OneID mobile SDK instance.
 */
class OneIDMobileEmbeddedAdapter(
    context: Context,
    appFingerprint: String,
    settingsFile: String
) : IOneIDMobileEmbedded {
    /**
     * Created once from the constructor arguments and never reassigned, so every forwarded call in
     * this class works on this same SDK object.
     */
    private val mobile: IOneIDMobile =
        OneIDMobileFactory.getInstance(context, appFingerprint, settingsFile)

    override fun enableBioAuth(pin: String?) {
        // The interface allows a null pin but the SDK call needs a non-null one, so `!!` throws
        // NullPointerException here and the SDK is never called.
        mobile.enableBioAuth(pin!!)
    }

    override fun disableBioAuth() {
        mobile.disableBioAuth()
    }

    override fun isBioAuthEnabled(): Boolean {
        return mobile.isBioAuthEnabled()
    }

    override fun cancelBioAuthScanner() {
        mobile.cancelBioAuthScanner()
    }

    override fun isDeviceCompromised(): Boolean {
        return mobile.isDeviceCompromised()
    }

    override fun isBioAuthSupported(): Boolean {
        return mobile.isBioAuthSupported()
    }

    override fun isBioAuthConfigured(): Boolean {
        return mobile.isBioAuthConfigured()
    }

    override fun getEnabledBiometricType(): BiometricType {
        return mobile.getEnabledBiometricType()
    }

    @CredentialOperation
    override fun verifyPIN(pin: String): Boolean {
        return mobile.verifyPIN(pin)
    }

    override fun getOneIDSDKStatus(): OneIDSDKStatus {
        return mobile.getOneIDSDKStatus()
    }

    @CredentialOperation
    @Throws(MalformedURLException::class, CodedException::class)
    override fun createAndActivateToken(
        registrationCode: String,
        activationCode: String,
        locale: Locale
    ) {
        mobile.createAndActivateToken(registrationCode, activationCode, locale)
    }

    @CredentialOperation
    override fun activateOneID(newPin: String) {
        mobile.activateOneID(newPin)
    }

    override fun authenticateWithBioAuth(
        callbacks: IOneIdBioFingerprintAuthenticationCallbacks?,
        biometricFlag: Boolean,
        translations: BiometricPromptTranslations?
    ) {
        // The interface name differs from the SDK method it calls. Both nullable arguments go
        // through `!!`, so a null callbacks or translations object throws NullPointerException
        // before any listener starts.
        mobile.startBiometricListener(callbacks!!, biometricFlag, translations!!)
    }

    override fun authorize(otp: OTP) {
        // The role is fixed to ACTIVATION because the interface method has no role parameter, so
        // every authorization through this adapter uses that role.
        mobile.authorize(otp, JWTRole.ACTIVATION)
    }

    override fun calculatePINStrength(pin: String): PinStrength {
        return mobile.calculatePINStrength(pin)
    }

    override fun changePIN(
        currentPin: String,
        newPin: String
    ) {
        mobile.changePIN(currentPin, newPin)
    }

    override fun checkForRoot() {
        mobile.checkForRoot()
    }

    override fun documentStringToBytes(document: String): ByteArray {
        return mobile.documentStringToBytes(document)
    }

    override fun generateByteArrayForTBS(
        document: ByteArray,
        tbsParameter: String?
    ): ByteArray {
        // A null tbsParameter throws NullPointerException here instead of reaching the SDK. A
        // document from documentStringToBytes has the ByteArray type that this method takes.
        return mobile.generateByteArrayForTBS(document, tbsParameter!!)
    }

    override fun generateOTPFromTBS(
        authenticationInput: AuthenticationInput,
        tbs: ByteArray
    ): OTP {
        return mobile.generateOTPFromTBS(authenticationInput, tbs)
    }

    override fun generateOTPsFromTBSList(
        authenticationInput: AuthenticationInput,
        tbsList: List<ByteArray>
    ): List<OTP> {
        return mobile.generateOTPsFromTBSList(authenticationInput, tbsList)
    }

    override fun generateOtp(pin: String): String {
        return mobile.generateOtp(pin)
    }

    override fun getAppInstanceUID(): String {
        return mobile.getAppInstanceUID()
    }

    override fun getOTPVerificationRemainingAttempts(): Int? {
        // Null from the SDK is passed through unchanged, so callers must handle the null case
        // themselves.
        return mobile.getOTPVerificationRemainingAttempts()
    }

    override fun isNewPINAcceptable(
        currentPin: String,
        newPin: String
    ): PinAcceptable {
        return mobile.isNewPINAcceptable(currentPin, newPin)
    }
}
