package brarovik.codec10;

import java.io.OutputStream;
import brarovik.codec9.Mode;

/**
 * Provides Base16 encoding and decoding in a streaming fashion (unlimited size).
 */
public class Base16OutputStream extends org.apache.commons.codec.binary.BaseNCodecOutputStream {
    /**
     * Creates a Base16OutputStream such that all data written is Base16-encoded to the original provided OutputStream.
     *
     * @param out OutputStream to wrap.
     */
    public Base16OutputStream(final OutputStream out) {
        this(out, true);
    }

    /**
     * Creates a Base16OutputStream such that all data written is either Base16-encoded or Base16-decoded to the
     * original provided OutputStream.
     *
     * @param out OutputStream to wrap.
     * @param doEncode {@code true} if we should encode all data written to us, {@code false} if we should decode.
     */
    public Base16OutputStream(final OutputStream out, final boolean doEncode) {
        this(out, doEncode, false);
    }

    /**
     * Creates a Base16OutputStream such that all data written is either Base16-encoded or Base16-decoded to the
     * original provided OutputStream.
     *
     * @param out OutputStream to wrap.
     * @param doEncode {@code true} if we should encode all data written to us, {@code false} if we should decode.
     * @param lowerCase if {@code true} then use a lower-case Base16 alphabet.
     */
    public Base16OutputStream(final OutputStream out, final boolean doEncode, final boolean lowerCase) {
        this(out, doEncode, lowerCase, Mode.LENIENT);
    }

    /**
     * Creates a Base16OutputStream such that all data written is either Base16-encoded or Base16-decoded to the
     * original provided OutputStream.
     *
     * @param out OutputStream to wrap.
     * @param doEncode {@code true} if we should encode all data written to us, {@code false} if we should decode.
     * @param lowerCase if {@code true} then use a lower-case Base16 alphabet.
     * @param mode the mode for parsing the Base16 encoded data.
     */
    public Base16OutputStream(final OutputStream out, final boolean doEncode, final boolean lowerCase, final Mode mode) {
        super(out, new org.apache.commons.codec.binary.Base16(lowerCase, org.apache.commons.codec.CodecPolicy.valueOf(mode.name())), doEncode);
    }
}
