package brarovik.codec10;

import java.io.InputStream;
import brarovik.codec9.Mode;

/**
 * Provides decoding and encoding in a streaming fashion (unlimited size).
 */
public class Base64AlphabetInputStream extends org.apache.commons.codec.binary.BaseNCodecInputStream {

    /**
     * Creates a stream such that all data read is decoded from the original provided InputStream.
     *
     * @param inputStream InputStream to wrap.
     */
    public Base64AlphabetInputStream(final InputStream inputStream) {
        this(inputStream, false);
    }

    /**
     * Creates a stream such that all data read is either encoded or decoded from the original provided InputStream.
     *
     * @param inputStream InputStream to wrap.
     * @param doEncode true if we should encode all data read from us, false if we should decode.
     */
    public Base64AlphabetInputStream(final InputStream inputStream, final boolean doEncode) {
        super(inputStream, new org.apache.commons.codec.binary.Base32(false), doEncode);
    }

    /**
     * Creates a stream such that all data read is either encoded or decoded from the original provided InputStream.
     *
     * @param inputStream InputStream to wrap.
     * @param doEncode true if we should encode all data read from us, false if we should decode.
     * @param lineLength the line length of encoded data.
     * @param lineSeparator the separator ending each line of encoded data.
     */
    public Base64AlphabetInputStream(final InputStream inputStream, final boolean doEncode, final int lineLength,
            final byte[] lineSeparator) {
        super(inputStream, new org.apache.commons.codec.binary.Base32(lineLength, lineSeparator), doEncode);
    }

    /**
     * Creates a stream such that all data read is either encoded or decoded from the original provided InputStream.
     *
     * @param inputStream InputStream to wrap.
     * @param doEncode true if we should encode all data read from us, false if we should decode.
     * @param lineLength the line length of encoded data.
     * @param lineSeparator the separator ending each line of encoded data.
     * @param mode the mode for parsing encoded data.
     */
    public Base64AlphabetInputStream(final InputStream inputStream, final boolean doEncode, final int lineLength,
            final byte[] lineSeparator, final Mode mode) {
        super(inputStream,
                new org.apache.commons.codec.binary.Base32(lineLength, lineSeparator, false, (byte) 61, org.apache.commons.codec.CodecPolicy.valueOf(mode.name())),
                doEncode);
    }
}
