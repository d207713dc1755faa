/*
 * Message-only subclass of OneIDSDKException, so its cause and three status codes stay null.
 */
package com.dratarel.oneid.mobile.sdk.exception

class OneIDAppVersionNotSupportedException(message: String) : OneIDSDKException(message)
