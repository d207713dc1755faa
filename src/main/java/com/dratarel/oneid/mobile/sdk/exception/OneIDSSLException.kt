package com.dratarel.oneid.mobile.sdk.exception

/**
 * Error on SSL connection
 */
class OneIDSSLException(cause: Throwable) : OneIDSDKException(cause)
