/*
 * Converts between strings and byte arrays or buffers, using either a fixed standard charset or a
 * charset named at run time, and compares character sequences by content. Each conversion returns
 * null for null input, and the named-charset methods turn the checked UnsupportedEncodingException
 * into an unchecked IllegalStateException through one shared helper.
 */
package brarovik.codec10;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Conversions between strings and bytes.
 */
public class StringByteConverter {

    /**
     * Compares two CharSequences for equality.
     *
     * @param cs the CharSequence to check for equality.
     * @param cs2 the other CharSequence to check for equality.
     * @return {@code true} if the CharSequences have the same value.
     */
    public static boolean contentEquals(final CharSequence cs, final CharSequence cs2) {
        // The same reference counts as equal, and that includes both arguments being null.
        if (cs == cs2) {
            return true;
        }

        // If exactly one argument is null, the two can never be equal.
        if (cs == null || cs2 == null) {
            return false;
        }

        // When both are Strings, String.equals decides and the character loop is skipped.
        if (cs instanceof String && cs2 instanceof String) {
            return cs.equals(cs2);
        }

        // Mixed types, such as a StringBuilder "ab" and the String "ab", pass the length check 2
        // == 2 and then compare every character case-sensitively from index 0.
        return cs.length() == cs2.length() && CharSequenceRegionMatcher.regionMatches2(cs, false, 0, cs2, 0, cs.length());
    }

    /**
     * The buffer wraps the encoded array, so it starts at position 0 with its limit at the byte
     * count.
     */
    private static ByteBuffer toByteBuffer(String value, Charset charset) {
        if (value == null) {
            return null;
        } else {
            return ByteBuffer.wrap(value.getBytes(charset));
        }
    }

    public static ByteBuffer toUtf8ByteBuffer(String value) {
        return toByteBuffer(value, StandardCharsets.UTF_8);
    }

    /**
     * String.getBytes(Charset) replaces characters the charset cannot map instead of throwing, so
     * toAsciiBytes("é") yields one substitute byte.
     */
    private static byte[] toBytes(String value, Charset charset) {
        if (value == null) {
            return null;
        } else {
            return value.getBytes(charset);
        }
    }

    public static byte[] toLatin1Bytes(String value) {
        return toBytes(value, StandardCharsets.ISO_8859_1);
    }

    /**
     * The charset is looked up by name on each call, and an unknown name surfaces as
     * IllegalStateException.
     */
    public static byte[] toBytesWithCharsetName(String value, String charsetName) {
        if (value == null) {
            return null;
        } else {
            try {
                return value.getBytes(charsetName);
            } catch (UnsupportedEncodingException err) {
                throw unsupportedEncoding(charsetName, err);
            }
        }
    }

    public static byte[] toAsciiBytes(String value) {
        return toBytes(value, StandardCharsets.US_ASCII);
    }

    /**
     * The plain UTF-16 charset writes a byte-order mark first, so "A" becomes four bytes rather
     * than two.
     */
    public static byte[] toUtf16Bytes(String value) {
        return toBytes(value, StandardCharsets.UTF_16);
    }

    public static byte[] toUtf16BeBytes(String value) {
        return toBytes(value, StandardCharsets.UTF_16BE);
    }

    public static byte[] toUtf16LeBytes(String value) {
        return toBytes(value, StandardCharsets.UTF_16LE);
    }

    public static byte[] toUtf8Bytes(String value) {
        return toBytes(value, StandardCharsets.UTF_8);
    }

    /**
     * The message joins the charset name and the caught exception's text, and that exception is
     * not attached as the cause.
     */
    private static IllegalStateException unsupportedEncoding(String charsetName, UnsupportedEncodingException err) {
        return new IllegalStateException(charsetName + ": " + err);
    }

    public static String toStringWithCharsetName(byte[] data, String charsetName) {
        if (data == null) {
            return null;
        } else {
            try {
                return new String(data, charsetName);
            } catch (UnsupportedEncodingException err) {
                throw unsupportedEncoding(charsetName, err);
            }
        }
    }

    /**
     * Decoding with a Charset replaces malformed input instead of throwing.
     */
    private static String toStringWithCharset(byte[] data, Charset charset) {
        return data == null ? null : new String(data, charset);
    }

    public static String toLatin1String(byte[] data) {
        return toStringWithCharset(data, StandardCharsets.ISO_8859_1);
    }

    public static String toAsciiString(byte[] data) {
        return toStringWithCharset(data, StandardCharsets.US_ASCII);
    }

    public static String toUtf16String(byte[] data) {
        return toStringWithCharset(data, StandardCharsets.UTF_16);
    }

    public static String toUtf16BeString(byte[] data) {
        return toStringWithCharset(data, StandardCharsets.UTF_16BE);
    }

    public static String toUtf16LeString(byte[] data) {
        return toStringWithCharset(data, StandardCharsets.UTF_16LE);
    }

    public static String toUtf8String(byte[] data) {
        return toStringWithCharset(data, StandardCharsets.UTF_8);
    }

}
