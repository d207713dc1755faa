/*
 * Adapts an IOneIdBioFingerprintAuthenticationCallbacks listener to one of two fingerprint
 * callback interfaces, so fingerprint events reach it in its own terms. createCallbacks picks the
 * interface from the platform level and a flag, and returns the result untyped. Each adapter then
 * forwards every event straight to the one listener it holds. On success the input is first
 * wrapped by BioFingerAuthInputFactory; on error only the exception's subCode goes through.
 */
package brarovik.bioauth

import com.dratarel.oneid.mobile.sdk.oneid.IOneIdBioFingerprintAuthenticationCallbacks
import brarovik.biometric.LegacyBioFingerprintAuthInput
import brarovik.biometric.LegacyFingerprintCallbacks
import brarovik.fingerprint.BioFingerprintAuthInput
import brarovik.fingerprint.FingerprintCallbacks
import brarovik.runtime.CodedException

class BioCallbacksFactory {

    /**
     * Forwards FingerprintCallbacks events, including the sensor-start event that the legacy
     * interface has no method for.
     */
    private class FingerprintCallbacksAdapter(
            private val callbacks: IOneIdBioFingerprintAuthenticationCallbacks
    ) : FingerprintCallbacks {

        override fun onSuccess(bioFingerprintAuthInput: BioFingerprintAuthInput?) {
            // The success input must not be null here: a null input throws NullPointerException
            // before the listener is called.
            callbacks.onSuccess(BioFingerAuthInputFactory.wrap(bioFingerprintAuthInput!!))
        }

        override fun onError(e: CodedException) {
            // Only the sub code reaches the listener, and the rest of the exception is dropped.
            callbacks.onError(e.subCode)
        }

        override fun onStartFPSensor() {
            callbacks.onStartFPSensor()
        }

        override fun onAuthenticationError(errorCode: Int, errorString: CharSequence) {
            callbacks.onAuthenticationError(errorCode, errorString)
        }

        override fun onAuthenticationHelp(helpCode: Int, errorString: CharSequence) {
            callbacks.onAuthenticationHelp(helpCode, errorString)
        }

        override fun onAuthenticationSucceeded() {
            callbacks.onAuthenticationSucceeded()
        }

        override fun onAuthenticationFailed() {
            callbacks.onAuthenticationFailed()
        }
    }

    private class FingerprintCallbacksLegacyAdapter(
            private val callbacks: IOneIdBioFingerprintAuthenticationCallbacks): LegacyFingerprintCallbacks {

        override fun onSuccess(biometricAuthInput: LegacyBioFingerprintAuthInput) {
            callbacks.onSuccess(BioFingerAuthInputFactory.wrap(biometricAuthInput))
        }

        override fun onError(e: CodedException) {
            callbacks.onError(e.subCode)
        }

        override fun onAuthenticationError(errorCode: Int, charSequence: CharSequence) {
            callbacks.onAuthenticationError(errorCode, charSequence)
        }

        override fun onAuthenticationHelp(helpCode: Int, charSequence: CharSequence) {
            callbacks.onAuthenticationHelp(helpCode, charSequence)
        }

        override fun onAuthenticationSucceeded() {
            callbacks.onAuthenticationSucceeded()
        }

        override fun onAuthenticationFailed() {
            callbacks.onAuthenticationFailed()
        }
    }

    companion object {

        @Suppress("deprecation")
        fun createCallbacks(
                authenticationCallbacks: IOneIdBioFingerprintAuthenticationCallbacks,
                useNewCallbacks: Boolean
        ): Any {
            // The return type is Any, so the caller must cast to the interface it expects. Below
            // Android P, or with useNewCallbacks false, the result is a FingerprintCallbacks
            // adapter. Only on P or later with the flag set is it a LegacyFingerprintCallbacks
            // adapter: API 30 with true gives the latter, and API 30 with false gives the former.
            return if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P || !useNewCallbacks) {
                createLegacyCallbacks(authenticationCallbacks)
            } else {
                wrapNewCallbacks(authenticationCallbacks)
            }
        }

        private fun wrapNewCallbacks(
                callbacks: IOneIdBioFingerprintAuthenticationCallbacks
        ): LegacyFingerprintCallbacks {
            return FingerprintCallbacksLegacyAdapter(callbacks)
        }

        private fun createLegacyCallbacks(
                callbacks: IOneIdBioFingerprintAuthenticationCallbacks
        ): FingerprintCallbacks {
            return FingerprintCallbacksAdapter(callbacks)
        }
    }
}
