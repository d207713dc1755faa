package com.dratarel.oneid.mobile.sdk.exception

/**
 * Each constructor sets at most one kind of status code: front-end, HTTP, or none when built from
 * a cause alone.
 */
class OneIDConnectionException : OneIDSDKException {

    /**
     * Exception caused by network connection error.
     *
     * @param message Error message
     * @param cause Cause of the exception
     */
    constructor(message: String, cause: Throwable, frontEndStatusCode: FrontEndStatusCode): super(message, cause, frontEndStatusCode)

    /**
     * Exception caused by network connection error.
     *
     * @param message Error message
     * @param cause Cause of the exception
     */
    constructor(message: String, cause: Throwable?, statusCode: Int) : super(message, cause, statusCode)

    /**
     * Exception caused by network connection error.
     *
     * @param cause Cause of the exception
     */
    constructor(cause: Throwable) : super(cause)
}
