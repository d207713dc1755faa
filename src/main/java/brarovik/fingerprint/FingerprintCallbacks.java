package brarovik.fingerprint;

/**
 * Callbacks of the fingerprint scan, as the app's adapters implement them.
 */
public interface FingerprintCallbacks extends brarovik.biofingerprint.BioFingerprintCallbacks {
}
