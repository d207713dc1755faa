/*
 * Grades a numeric PIN as WEAK, MEDIUM or STRONG through two stacked tests. evaluatePinStrength
 * rejects non-digit input with IllegalArgumentException. A PIN failing the basic six-digit test is
 * WEAK, one that then fails the stricter sequence and palindrome test is MEDIUM, and one passing
 * both is STRONG.
 */
package brarovik.common

import androidx.annotation.VisibleForTesting
import com.dratarel.oneid.mobile.sdk.PinStrength
import java.util.regex.Pattern

class PinChecks {

    companion object {

        /**
         * The basic test needs exactly six characters, none of the twelve full runs, no digit
         * three times in a row and at least four distinct digits.
         */
        private fun isSixDigitStrong(pin: String): Boolean {
            if (pin.length != 6) return false
            if (isCommonSequence(pin)) return false
            if (hasTripleRepeat(pin)) return false
            if (countDistinctDigits(pin) < 4) return false
            return true
        }

        private fun isAdvancedPinStrong(pin: String): Boolean {
            if (containsSequence(pin)) return false   // detect 123, 987 ...
            if (isPalindrome(pin)) return false
            return countDistinctDigits(pin) >= 4
        }

        @VisibleForTesting
        fun isCommonSequence(pin: String): Boolean {
            return pin in listOf(
                    "012345", "123456", "234567", "345678", "456789", "567890",
                    "098765", "987654", "876543", "765432", "654321", "543210"
            )
        }

        @VisibleForTesting
        fun hasTripleRepeat(pin: String): Boolean = Pattern.compile("(\\d)\\1\\1").matcher(pin).find()

        @VisibleForTesting
        fun containsSequence(pin: String): Boolean {
            val sequences = listOf(
                    "012", "123", "234", "345", "456", "567", "678", "789", "890",
                    "098", "987", "876", "765", "654", "543", "432", "321", "210"
            )

            for (seq in sequences) {
                if (pin.contains(seq)) {
                    return true
                }
            }
            return false
        }

        /**
         * Counts the distinct digits, e.g. "112233" gives 3.
         */
        @VisibleForTesting
        fun countDistinctDigits(pin: String): Int = pin.toSet().size

        @VisibleForTesting
        fun isPalindrome(pin: String): Boolean = StringBuilder(pin).reverse().toString() == pin

        fun evaluatePinStrength(pin: String): PinStrength {
            // An empty string counts as digits only and then fails the length check, giving WEAK.
            if (android.text.TextUtils.isDigitsOnly(pin)) {
                if (isSixDigitStrong(pin)) {
                    // For example, "112358" passes the basic test with five distinct digits but
                    // contains "123", so it is MEDIUM.
                    if (isAdvancedPinStrong(pin)) {
                        return PinStrength.STRONG
                    } else {
                        return PinStrength.MEDIUM
                    }
                }
                return PinStrength.WEAK
            } else {
                throw IllegalArgumentException("Pin can only contain digits!")
            }
        }
    }
}
