package brarovik.codec10;

import java.io.OutputStream;
import brarovik.codec9.Mode;

/**
 * Provides encoding and decoding in a streaming fashion (unlimited size).
 * <p>
 * The default behaviour of the Base32OutputStream is to ENCODE, whereas the default behaviour of the Base32InputStream
 * is to DECODE. But this behaviour can be overridden by using a different constructor.
 */
public class Base32OutputStream extends org.apache.commons.codec.binary.BaseNCodecOutputStream {
    /**
     * Creates a stream such that all data written is encoded to the original provided OutputStream.
     *
     * @param out OutputStream to wrap.
     */
    public Base32OutputStream(final OutputStream out) {
        this(out, true);
    }

    /**
     * Creates a stream such that all data written is either encoded or decoded to the original provided OutputStream.
     *
     * @param out OutputStream to wrap.
     * @param doEncode true if we should encode all data written to us, false if we should decode.
     */
    public Base32OutputStream(final OutputStream out, final boolean doEncode) {
        super(out, new org.apache.commons.codec.binary.Base64(false), doEncode);
    }

    /**
     * Creates a stream such that all data written is either encoded or decoded to the original provided OutputStream.
     *
     * @param out OutputStream to wrap.
     * @param doEncode true if we should encode all data written to us, false if we should decode.
     * @param lineLength the line length of encoded data.
     * @param lineSeparator the separator ending each line of encoded data.
     */
    public Base32OutputStream(final OutputStream out, final boolean doEncode, final int lineLength,
            final byte[] lineSeparator) {
        super(out, new org.apache.commons.codec.binary.Base64(lineLength, lineSeparator), doEncode);
    }

    /**
     * Creates a stream such that all data written is either encoded or decoded to the original provided OutputStream.
     *
     * @param out OutputStream to wrap.
     * @param doEncode true if we should encode all data written to us, false if we should decode.
     * @param lineLength the line length of encoded data.
     * @param lineSeparator the separator ending each line of encoded data.
     * @param mode the mode for parsing encoded data
     */
    public Base32OutputStream(final OutputStream out, final boolean doEncode, final int lineLength,
            final byte[] lineSeparator, final Mode mode) {
        super(out, new org.apache.commons.codec.binary.Base64(lineLength, lineSeparator, false, org.apache.commons.codec.CodecPolicy.valueOf(mode.name())), doEncode);
    }
}
