package com.dratarel.oneid.mobile.sdk.exception

/**
 * Exception thrown when email is missing
 */
class OneIdEmailMissingException(message: String) : OneIDSDKException(message)
