package brarovik.biometric;

/**
 * The PIN unwrapped after a successful biometric prompt.
 */
public class LegacyBioFingerprintAuthInput extends brarovik.r5.a {

    /**
     * pin is the array from unwrap, whose plaintext bytes and decode buffer are already zeroed.
     */
    public LegacyBioFingerprintAuthInput(char[] pin) {
        super(pin);
    }
}
