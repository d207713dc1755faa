package brarovik.fingerprint;

/**
 * The PIN unwrapped after a successful fingerprint scan.
 */
public class BioFingerprintAuthInput extends brarovik.r5.a {

    /**
     * The PIN is passed as a char array, which, unlike a String, can be overwritten.
     */
    public BioFingerprintAuthInput(char[] pin) {
        super(pin);
    }
}
