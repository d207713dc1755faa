/*
 * Turns a non-empty byte array into single-line Base64 text of its SHA-256 digest, and throws
 * IllegalArgumentException on empty input.
 */
package brarovik.common

import android.util.Base64
import org.apache.commons.codec.digest.DigestUtils

class TokenProviderUtils {

    companion object {

        fun toBase64(bytes: ByteArray): String {
            if (bytes.isEmpty()) {
                throw IllegalArgumentException("Empty byte array supplied to token provider utils")
            } else {
                return Base64.encodeToString(DigestUtils.sha256(bytes), Base64.NO_WRAP)
            }
        }
    }

}
