package brarovik.codec10;

import java.io.InputStream;
import brarovik.codec9.Mode;

/**
 * Provides decoding and encoding in a streaming fashion (unlimited size).
 *
 * <p>
 * The default behavior of the Base32InputStream is to DECODE, whereas the default behavior of the
 * {@link Base32OutputStream} is to ENCODE, but this behavior can be overridden by using a different constructor.
 * </p>
 */
public class Base32InputStream extends org.apache.commons.codec.binary.BaseNCodecInputStream {

    /**
     * Creates a stream such that all data read is decoded from the original provided InputStream.
     *
     * @param in InputStream to wrap.
     */
    public Base32InputStream(final InputStream in) {
        this(in, false);
    }

    /**
     * Creates a stream such that all data read is either encoded or decoded from the original provided InputStream.
     *
     * @param in InputStream to wrap.
     * @param doEncode true if we should encode all data read from us, false if we should decode.
     */
    public Base32InputStream(final InputStream in, final boolean doEncode) {
        super(in, new org.apache.commons.codec.binary.Base64(false), doEncode);
    }

    /**
     * Creates a stream such that all data read is either encoded or decoded from the original provided InputStream.
     *
     * @param in InputStream to wrap.
     * @param doEncode true if we should encode all data read from us, false if we should decode.
     * @param lineLength the line length of encoded data.
     * @param lineSeparator the separator ending each line of encoded data.
     */
    public Base32InputStream(final InputStream in, final boolean doEncode, final int lineLength,
            final byte[] lineSeparator) {
        super(in, new org.apache.commons.codec.binary.Base64(lineLength, lineSeparator), doEncode);
    }

    /**
     * Creates a stream such that all data read is either encoded or decoded from the original provided InputStream.
     *
     * @param inputStream the source {@code InputStream}.
     * @param doEncode true if we should encode all data read from us, false if we should decode.
     * @param lineLength the line length of encoded data.
     * @param lineSeparator the separator ending each line of encoded data.
     * @param mode the mode for parsing encoded data.
     */
    public Base32InputStream(final InputStream inputStream, final boolean doEncode, final int lineLength,
            final byte[] lineSeparator, final Mode mode) {
        super(inputStream, new org.apache.commons.codec.binary.Base64(lineLength, lineSeparator, false, org.apache.commons.codec.CodecPolicy.valueOf(mode.name())), doEncode);
    }
}
