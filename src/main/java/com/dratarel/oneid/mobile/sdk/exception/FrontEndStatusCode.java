/*
 * Gives each client-side failure kind a fixed numeric code, read through getErrorCode; codes run
 * 1000 to 1007, with UNKNOWN set apart at 1999.
 */
package com.dratarel.oneid.mobile.sdk.exception;

public enum FrontEndStatusCode {
    NO_CONNECTION(1000),
    SSL_ERROR(1001),
    SSL_HANDSHAKE_ERROR(1002),
    DOCUMENT_CONTENT_MISSING(1003),
    SOCKET_TIMEOUT_EXCEPTION(1004),
    TOKEN_NOT_FOUND_ROOT_POLICY_EXCEPTION(1005),
    TOKEN_NOT_FOUND_IDP_EXCEPTION(1006),
    AUTHENTICATION_MODE_ACTIVE(1007),
    UNKNOWN(1999);

    private final int errorCode;

    FrontEndStatusCode(int errorCode){
        this.errorCode = errorCode;
    }

    public final int getErrorCode() {
        return errorCode;
    }
}
