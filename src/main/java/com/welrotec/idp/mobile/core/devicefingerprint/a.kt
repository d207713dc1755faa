package com.welrotec.idp.mobile.core.devicefingerprint

/**
 * A device fingerprint: the bytes that bind a token to this app instance, and the sources it draws on.
 */
open class a(data: ByteArray, vararg types: a_2) {

    /**
     * Copied, so later changes to the caller's array do not alter the fingerprint.
     */
    val data: ByteArray = data.copyOf()

    /**
     * Duplicate sources collapse into one.
     */
    private val types: Set<a_2> = types.toSet()

    enum class a_2 {
        H0, I0, J0
    }

    /** The fingerprint bytes. */
    fun a(): ByteArray = data

    /** Whether the fingerprint draws on the given source. */
    fun b(type: a_2): Boolean = type in types

    companion object {
        /** No fingerprint: empty data, the first source. */
        @JvmField val c = a(ByteArray(0), a_2.H0)
    }
}
