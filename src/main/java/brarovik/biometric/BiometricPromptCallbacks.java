package brarovik.biometric;

import brarovik.runtime.CodedException;

/**
 * Callbacks of the biometric prompt.
 */
public interface BiometricPromptCallbacks {

    /** The prompt succeeded and opened the token's PIN. */
    void onSuccess(LegacyBioFingerprintAuthInput input);

    /**
     * Reached when the cipher can't be made before the prompt, or unwrapping fails after success.
     */
    void onError(CodedException e);

    void onAuthenticationError(int errorCode, CharSequence errorString);

    void onAuthenticationHelp(int helpCode, CharSequence helpString);

    void onAuthenticationSucceeded();

    void onAuthenticationFailed();
}
