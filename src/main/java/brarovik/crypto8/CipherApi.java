package brarovik.crypto8;

import brarovik.error3.LookupException;
import brarovik.error3.MappingException;
import brarovik.runtime.CodedException;
import brarovik.services.NativeHandle;
import brarovik.session.SessionException;

/**
 * Cipher operations backed by a native handle.
 */
public interface CipherApi {

    /**
     * Decrypts the value referenced by the given handle.
     *
     * @param uniqueId
     *        the handle to operate on
     * @return the resulting text
     */
    String decrypt(NativeHandle uniqueId)
            throws MappingException, SessionException, LookupException, CodedException;

    /**
     * Encrypts the value referenced by the given handle.
     *
     * @param uniqueId
     *        the handle to operate on
     * @param keyUsageRequestGuid
     *        must not be null
     * @param keyHandle
     * @param attributeCodes
     *        must have as many entries as {@code attributeValues}
     * @param attributeValues
     * @return the resulting text
     */
    String encrypt(NativeHandle uniqueId, String keyUsageRequestGuid, String keyHandle, int[] attributeCodes,
            byte[][] attributeValues)
                    throws MappingException, SessionException, LookupException, CodedException;
}
