package brarovik.fingerprint;

import brarovik.error.OtpStorageException;

/**
 * The verification side of the native byte transfer: a binding restored from stored data and its three-byte
 * header, whose check value is compared when asked to.
 */
public class FingerprintVerifier extends DeviceBinding {

    /**
     * All the work happens in DeviceBinding; this class only names the verifying side.
     */
    public FingerprintVerifier(byte[] data, byte[] header, boolean verify) throws OtpStorageException {
        super(data, header, verify);
    }
}
