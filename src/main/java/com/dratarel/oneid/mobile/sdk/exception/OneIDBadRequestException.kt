/*
 * Message-only OneIDSDKException subclass, so its cause and all three status codes stay null.
 */
package com.dratarel.oneid.mobile.sdk.exception

class OneIDBadRequestException(message: String) : OneIDSDKException(message)
