package com.welrotec.idp.mobile.otp;

import brarovik.auth.AuthInput;
import brarovik.runtime.CodedException;

/**
 * A token whose secret is protected by a PIN.
 */
public interface c {

    /**
     * Protects the secret under {@code newPin} instead of {@code oldPin}.
     */
    void b(AuthInput oldPin, AuthInput newPin) throws CodedException;

    /** @return the registration id the token is stored under */
    String getName();
}
