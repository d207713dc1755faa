package com.dratarel.oneid.mobile.sdk.exception

/**
 * Exception thrown when the mobile device is compromised.
 */
class OneIDDeviceCompromisedException : OneIDSDKException {
    /**
     * Fixed message; no status code or cause is set.
     */
    constructor() : super("Device is rooted!")
    /**
     * Sets only the front-end status code; HTTP and back-end codes stay null.
     */
    constructor(message: String, frontEndStatusCode: FrontEndStatusCode, cause: Throwable): super(message, cause, frontEndStatusCode)
}
