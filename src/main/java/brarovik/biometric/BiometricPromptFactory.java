/*
 * Unlocks the same RSA biometric key as the fingerprint scan, through the platform
 * BiometricPrompt. authenticate reads the token's wrapped PIN under the key alias and builds a
 * decrypting cipher. It then shows the prompt with that cipher as its crypto object. When the
 * prompt succeeds, the now-unlocked cipher decrypts the PIN, which is handed to onSuccess. A
 * cipher that cannot be built is reported through onError, and the prompt is not shown. A failure
 * while reading the wrapped PIN is instead thrown to the caller.
 */
package brarovik.biometric;

import android.content.Context;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;

import javax.crypto.Cipher;

import brarovik.auth.AuthToken;
import brarovik.biofingerprint.BioFingerprintFactory;
import brarovik.runtime.CodedException;
import brarovik.store3.StoreFactory;
import brarovik.token.OathToken;

/**
 * The biometric key, opened through the system's biometric prompt (API 28 and above).
 */
public class BiometricPromptFactory {

    /**
     * Used only for the alias, which is a constant, so every factory yields the same key.
     */
    private final BioFingerprintFactory keys;

    private BiometricPromptFactory(BioFingerprintFactory keys) {
        this.keys = keys;
    }

    public static BiometricPromptFactory create(StoreFactory store) {
        // BioFingerprintFactory.create ignores its store argument, so store has no effect here
        // either.
        return new BiometricPromptFactory(BioFingerprintFactory.create(store));
    }

    /** @return the alias of the biometric key, the same as the fingerprint scan's */
    public String getKey() throws CodedException {
        // Returns the fixed alias without opening the key store or generating the key.
        return keys.getKey();
    }

    public Authenticator getAuth() {
        return new Authenticator();
    }

    public static final class Authenticator {

        /**
         * Shows the prompt; on success the PIN kept behind the biometric key is decrypted and handed
         * to {@code callbacks.onSuccess}.
         */
        public void authenticate(AuthToken token, String title, String subtitle, String description,
                                 String negativeButtonText, CancellationSignal signal,
                                 BiometricPromptCallbacks callbacks) throws CodedException {
            Context context = com.welrotec.idp.mobile.core.a.getContext();
            // Authenticator is a static nested class and cannot reach keys, so it builds a
            // throwaway factory. A token that is not an OathToken fails here with
            // ClassCastException, and CodedException from getWrapped propagates to the caller.
            byte[] wrapped = ((OathToken) token).getWrapped(BioFingerprintFactory.create(null).getKey());
            Cipher cipher;
            try {
                // For example, a key invalidated by a new fingerprint enrolment fails with
                // sub-code 6216; it is passed to onError and the method returns without showing a
                // prompt.
                cipher = BioFingerprintFactory.decryptCipher();
            } catch (CodedException e) {
                callbacks.onError(e);
                return;
            }
            // The negative button does not go through the prompt's error callback, so it reports
            // BIOMETRIC_ERROR_USER_CANCELED itself, with the button text as the error string.
            BiometricPrompt prompt = new BiometricPrompt.Builder(context)
                    .setTitle(title)
                    .setSubtitle(subtitle)
                    .setDescription(description)
                    .setNegativeButton(negativeButtonText, context.getMainExecutor(),
                            (dialog, which) -> callbacks.onAuthenticationError(
                                    BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, negativeButtonText))
                    .build();
            // All callbacks run on the main executor; cancelling the signal stops the prompt.
            prompt.authenticate(new BiometricPrompt.CryptoObject(cipher), signal, context.getMainExecutor(),
                    new BiometricPrompt.AuthenticationCallback() {
                        @Override
                        public void onAuthenticationError(int errorCode, CharSequence errString) {
                            callbacks.onAuthenticationError(errorCode, errString);
                        }

                        @Override
                        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                            callbacks.onAuthenticationHelp(helpCode, helpString);
                        }

                        @Override
                        public void onAuthenticationFailed() {
                            callbacks.onAuthenticationFailed();
                        }

                        @Override
                        public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                            // onAuthenticationSucceeded always comes first, so a caller may see it
                            // and then onError if the unwrap fails.
                            callbacks.onAuthenticationSucceeded();
                            try {
                                // the cipher handed to the prompt, which the prompt has unlocked
                                callbacks.onSuccess(new LegacyBioFingerprintAuthInput(BioFingerprintFactory
                                        .unwrap(cipher, wrapped)));
                            } catch (CodedException e) {
                                // The PIN was not recovered, so onSuccess is never called on this
                                // path.
                                callbacks.onError(e);
                            }
                        }
                    });
        }
    }
}
