package com.welrotec.idp.mobile.otp;

import brarovik.fetch.EpsConfiguration;
import brarovik.fingerprint.DeviceFingerprintConfig;
import brarovik.runtime.CodedException;

import java.util.Map;

/**
 * Manages the tokens kept on the device, one per registration id.
 */
public interface d {

    /** Provisions a token with the provisioning server and stores it. */
    c createCredential(String registrationId, EpsConfiguration configuration,
                       DeviceFingerprintConfig fingerprintConfig) throws CodedException;

    /** @return the stored token, or null when there is none */
    c d(String registrationId, byte[] fingerprint) throws CodedException;

    /** Removes the stored token. */
    void j(String registrationId);

    /** Told on the main thread how an asynchronous token operation ended. */
    interface a {

        void a(c token, Map<String, String> metadata);

        void onError(Exception error);
    }
}
