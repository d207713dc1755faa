package com.dratarel.oneid.mobile.sdk.exception

/**
 * Entered authentication data (PIN, biometry, certificate) is incorrect
 */
class OneIDAuthException : OneIDSDKException {

    /**
     * @param message Error message
     * @param remainingTries Number of remaining tries for entering authentication data.
     */
    constructor(message: String, remainingTries: Int) : super(message,
        null,
        remainingTries) {
    }

    /**
     * @param message Error message
     */
    constructor(message: String) : super(message) {
    }
}
