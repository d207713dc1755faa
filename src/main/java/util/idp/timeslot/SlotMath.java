/*
 * Computes time-slot values from a clock reading. alignTimestamp gives the end of the slot that
 * holds a timestamp, and slotBytes gives the number of whole slots elapsed since an epoch as an
 * 8-byte big-endian array. Both use unitSeconds to turn a unit into seconds, and both treat
 * TimeUnit2.NONE as having no slot. verifyAccess checks a request against a time mode, and every
 * exception message is built by decodeString from the static mix fields.
 */
package util.idp.timeslot;

import java.math.BigInteger;

import brarovik.codec5.StringDecoder;
import brarovik.cipher2.CharMixer;
import brarovik.oath.SoftOathSettings.TimeUnit2;
import brarovik.oath.SoftOathSettings.TimeMode;
import brarovik.runtime.CodedException;
import brarovik.ui.AccessRequest;

public final class SlotMath {
    /**
     * Fixed values XORed into each char in decodeString; only the low 16 bits of the result
     * survive the cast to char.
     */
    private static long mixKey = -4812101332504927821L;
    private static int mixOffset = 0;
    private static char mixChar = 0;

    /**
     * A slot lasts preceding units, and the result is the start of the next slot. For example,
     * epoch 0, preceding 2 and MINUTES give 120-second slots, so timestamp 250 floors to 240 and
     * the method returns 360. A preceding of 0 divides by zero.
     */
    public static long alignTimestamp(final long timestamp, final TimeUnit2 durationUnit, final int preceding, final long epoch) {
        if (durationUnit == TimeUnit2.NONE)
            return Long.MAX_VALUE;
        final long slotDuration = (long) preceding * unitSeconds(durationUnit);
        return (timestamp - epoch) / slotDuration * slotDuration + (epoch + slotDuration);
    }

    private static int unitSeconds(final TimeUnit2 durationUnit) {
        final int secondsPerTimeUnit;
        // Any unit other than seconds, minutes or hours, including NONE, reaches the default case
        // and throws.
        switch (durationUnit) {
            case MINUTES: {
                secondsPerTimeUnit = 60;
                break;
            }
            case HOURS: {
                secondsPerTimeUnit = 3600;
                break;
            }
            case SECONDS: {
                secondsPerTimeUnit = 1;
                break;
            }
            default:
                throw new IllegalArgumentException(decodeString(0, "", '\0', "", "").intern());
        }
        return secondsPerTimeUnit;
    }


    public static void verifyAccess(final AccessRequest restInvocation, final TimeMode timeMode) throws CodedException {
        // Rejects only a restricted request whose mode is not RESTRICTED; every other pairing
        // passes.
        if (restInvocation.isRestricted() && timeMode != TimeMode.RESTRICTED) {
            throw new IllegalArgumentException(decodeString(-1758259384, "", '\u9c8a', "", "").intern());
        }
    }

    // Decodes an obfuscated string constant.
    private static String decodeString(int ledger, String sourceString, char keyChar, String text, String keySource) {
        final char[] key = keySource != null ? keySource.toCharArray() : null;
        final char[] text1 = text != null ? text.toCharArray() : null;
        final char[] src = sourceString != null ? sourceString.toCharArray() : null;
        // Works on clones so the arrays built from the arguments stay unchanged; keyChar and
        // ledger seed the two rollers before mixing starts.
        final var leftRoller = src.clone();
        final var rightRoller = key.clone();
        leftRoller[0] ^= keyChar;
        rightRoller[2] += (char) ledger;

        final var charCount = text1.length;
        final var bytes = new char[charCount];

        for (int charIndex = 0; charIndex < charCount; charIndex++) {
            // The rollers change at each index, so each output char depends on all earlier steps
            // and must be computed in order.
            CharMixer.mix(leftRoller, rightRoller, charIndex);

            final int inBetween1 = text1[charIndex] ^ leftRoller[(charIndex + 3) % 4];
            final long inBetween2 = inBetween1 ^ mixKey;
            final long inBetween3 = inBetween2 ^ mixOffset;
            final long resultCharCode = inBetween3 ^ mixChar;

            // decoded char
            bytes[charIndex] = (char) resultCharCode;
        }

        return new String(bytes);
    }

    public static byte[] slotBytes(final long systemTime, final TimeUnit2 durationUnit, final int slotAmount, final long timeOffset) {
        if (durationUnit == TimeUnit2.NONE) {
            return null;
        }

        final int secondsPerUnit = unitSeconds(durationUnit);
        // Checked before the division below, which would otherwise divide by zero.
        if (slotAmount == 0) {
            throw new IllegalArgumentException(decodeString(1727344291, "", '\0', "", "").intern());
        }
        if (timeOffset < 0L) {
            throw new IllegalArgumentException(decodeString(1727344291, "", '\0', "", "").intern());
        }
        // Bail out if the epoch is in the future.
        if (timeOffset > systemTime) {
            throw new IllegalArgumentException(decodeString(0, "", '\u847B', "", "").intern());
        }

        final BigInteger elapsed = new BigInteger(decodeString(-442379510, "", '\u231C', "", "").intern() + (systemTime - timeOffset));
        // Integer division keeps only whole slots. For example, 900 elapsed seconds with 30-second
        // slots gives 30.
        final BigInteger numSlotsBigInt = elapsed.divide(new BigInteger(decodeString(-442379510, "", '\u231C', "", "").intern() + slotAmount * secondsPerUnit));

        byte[] tempSlotsBytes = null;
        final byte[] finalSlotsBytesRight8Padded;

        /* Left-pad the slot count into 8 bytes and wipe the temporary array */
        try {
            tempSlotsBytes = numSlotsBigInt.toByteArray();
            finalSlotsBytesRight8Padded = new byte[8];
            // If the count needs more than 8 bytes, this value is negative and arraycopy throws;
            // the finally block still wipes the temporary array.
            final int src2desOffsetDiff = finalSlotsBytesRight8Padded.length - tempSlotsBytes.length;
            System.arraycopy(tempSlotsBytes, 0, finalSlotsBytesRight8Padded, src2desOffsetDiff, tempSlotsBytes.length);
        } finally {
            StringDecoder.clearBytes(tempSlotsBytes);
        }

        return finalSlotsBytesRight8Padded;
    }
}
