/*
 * Unchecked base exception that carries a message, an optional cause and at most one of three
 * status codes. Each constructor that takes a code first runs a message-based constructor, then
 * sets that one code, so the other two stay null.
 */
package com.dratarel.oneid.mobile.sdk.exception

import com.dratarel.one.core.engineandmobile.consts.StatusCode

/**
 * Super clas for all SDK exceptions
 */
open class OneIDSDKException : RuntimeException {

    /***
     *  HTTP status code
     */
    var httpStatusCode: Int? = null
        /**
         * Only the Int constructor sets this, and it is null otherwise.
         */
        private set


    /***
     *  Status code gets as an awnser from OneID server
     */
    var backEndStatusCode: StatusCode? = null
        private set

    /***
     *  Status code from SDK front-end
     */
    var frontEndStatusCode: FrontEndStatusCode? = null
        private set

    constructor(s: String?, throwable: Throwable?) : super(s, throwable)
    constructor(s: String?) : this(s, null)
    /**
     * This passes a null message, unlike Throwable(cause), so the message stays null rather than
     * taking the cause's text.
     */
    constructor(cause: Throwable) : this(null, cause)

    /**
     * No cause is passed here, so the cause stays null.
     */
    constructor(message: String, backEndStatusCode: StatusCode) : this(message) {
        this.backEndStatusCode = backEndStatusCode
    }

    constructor(message: String, cause: Throwable, backEndStatusCode: StatusCode) : this(message, cause) {
        this.backEndStatusCode = backEndStatusCode
    }

    constructor(message: String, throwable: Throwable?, httpStatusCode: Int) : this(message, throwable) {
        this.httpStatusCode = httpStatusCode
    }

    constructor(message: String, cause: Throwable, frontEndStatusCode: FrontEndStatusCode) : this(message, cause) {
        this.frontEndStatusCode = frontEndStatusCode
    }
    constructor(message: String, frontEndStatusCode: FrontEndStatusCode) : this(message) {
        this.frontEndStatusCode = frontEndStatusCode
    }
}
