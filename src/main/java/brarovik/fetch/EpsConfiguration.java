package brarovik.fetch;

import brarovik.runtime.SdkException;

/**
 * How to provision a token with the provisioning server (built by {@link ServiceRequestBuilder}).
 */
public interface EpsConfiguration {

    /** @return the registration id the token is provisioned for */
    String getRegistrationId();

    /**
     * Agrees a new token secret with the provisioning server.
     *
     * @return the secret masked under the registration's activation code, and the mask's salt
     * @throws SdkException when the server refuses or cannot be reached (then with the I/O
     *                      exception as cause)
     */
    Provisioned provision() throws SdkException;

    final class Provisioned {
        public final byte[] salt;
        public final byte[] masked;

        /**
         * Both arrays are stored as given, not copied; final fixes the references, not the
         * contents.
         */
        public Provisioned(byte[] salt, byte[] masked) {
            this.salt = salt;
            this.masked = masked;
        }
    }
}
