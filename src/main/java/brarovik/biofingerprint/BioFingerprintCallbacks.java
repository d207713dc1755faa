package brarovik.biofingerprint;

import brarovik.fingerprint.BioFingerprintAuthInput;
import brarovik.runtime.CodedException;

/**
 * Callbacks of the fingerprint scan.
 */
public interface BioFingerprintCallbacks {

    /** The scan succeeded and opened the token's PIN. */
    void onSuccess(BioFingerprintAuthInput input);

    /**
     * Reached when unwrapping fails after a successful scan, after onAuthenticationSucceeded.
     */
    void onError(CodedException e);

    /**
     * Called just before the sensor starts, after the key and the wrapped PIN are ready.
     */
    void onStartFPSensor();

    void onAuthenticationError(int errorCode, CharSequence errorString);

    void onAuthenticationHelp(int helpCode, CharSequence helpString);

    void onAuthenticationSucceeded();

    void onAuthenticationFailed();
}
