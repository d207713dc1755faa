package com.welrotec.idp.mobile.core.devicefingerprint

/**
 * A device fingerprint: the bytes that bind a token to this app instance, and their source.
 */
class a(data: ByteArray, val source: a) {

    val data: ByteArray = data.copyOf()

    enum class a {
        H0, I0, J0
    }

    companion object {
        /** No fingerprint: empty data, the first source. */
        @JvmField val c = a(ByteArray(0), a.H0)
    }
}
