package com.welrotec.idp.mobile.core.devicefingerprint

/**
 * A device fingerprint: the bytes that bind a token to this app instance, and their source.
 */
class a(data: ByteArray, val source: a) {

    val data: ByteArray = data.copyOf()

    enum class a {
        H0, I0, J0
    }
}
