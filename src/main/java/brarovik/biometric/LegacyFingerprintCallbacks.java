package brarovik.biometric;

/**
 * Callbacks of the biometric prompt, as the app's adapters implement them.
 */
public interface LegacyFingerprintCallbacks extends BiometricPromptCallbacks {
}
