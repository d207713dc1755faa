/*
 * Carries the credential for one authentication. The PIN constructor sets the type to PIN and
 * stores the string, and the biometric constructor sets the type to FINGERPRINT and stores the
 * input's original as an a. The other credential field stays null in each case.
 */
package com.dratarel.oneid.mobile.sdk

import com.dratarel.oneid.mobile.sdk.oneid.IOneIDBioFingerAuthInput
import brarovik.r5.a

class AuthenticationInput {
    
    var authType: AuthType? = null
        private set
    var pin: String? = null
        private set
    var fingerprintAuthInput: a? = null
        private set
    
    constructor(pin: String?) {
        authType = AuthType.PIN
        this.pin = pin
    }
    
    constructor(bioAuthInput: IOneIDBioFingerAuthInput) {
        // The cast throws ClassCastException when original is not an a.
        useFingerprint(bioAuthInput.original as a)
    }
    
    private fun useFingerprint(fingerprintAuthInput: a) {
        this.fingerprintAuthInput = fingerprintAuthInput
        authType = AuthType.FINGERPRINT
    }
    
    enum class AuthType {
        PIN, FINGERPRINT
    }
}
