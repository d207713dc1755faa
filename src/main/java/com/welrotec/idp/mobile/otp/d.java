package com.welrotec.idp.mobile.otp;

import brarovik.runtime.CodedException;
import brarovik.runtime.ServiceException;

import java.util.Map;
import java.util.Set;

/**
 * Manages the tokens kept on the device, one per registration id.
 */
public interface d {

    /**
     * Removes the stored token.
     *
     * @return whether there was one
     */
    boolean j(String registrationId) throws CodedException;

    /** Removes the stored token {@code token}: {@link #j} of its name. */
    boolean m(c token) throws CodedException;

    /** @return the registration ids of the stored tokens */
    Set<String> n() throws ServiceException;

    /** Told on the main thread how an asynchronous token operation ended. */
    interface a {

        void a(c token, Map<String, String> metadata);

        /**
         * Called instead of a(token, metadata) when the operation fails.
         */
        void onError(Exception error);
    }
}
