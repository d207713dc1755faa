package brarovik.codec10;

import java.io.InputStream;
import brarovik.codec9.Mode;

/**
 * Provides Base16 decoding and encoding in a streaming fashion (unlimited size).
 */
public class Base16InputStream extends org.apache.commons.codec.binary.BaseNCodecInputStream {

    /**
     * Creates a Base16InputStream such that all data read is Base16-decoded from the original provided InputStream.
     *
     * @param in InputStream to wrap.
     */
    public Base16InputStream(final InputStream in) {
        this(in, false);
    }

    /**
     * Creates a Base16InputStream such that all data read is either Base16-encoded or Base16-decoded from the original
     * provided InputStream.
     *
     * @param in InputStream to wrap.
     * @param doEncode {@code true} if we should encode all data read from us, {@code false} if we should decode.
     */
    public Base16InputStream(final InputStream in, final boolean doEncode) {
        this(in, doEncode, false);
    }

    /**
     * Creates a Base16InputStream such that all data read is either Base16-encoded or Base16-decoded from the original
     * provided InputStream.
     *
     * @param in InputStream to wrap.
     * @param doEncode {@code true} if we should encode all data read from us, {@code false} if we should decode.
     * @param lowerCase if {@code true} then use a lower-case Base16 alphabet. Defaults to false.
     */
    public Base16InputStream(final InputStream in, final boolean doEncode, final boolean lowerCase) {
        this(in, doEncode, lowerCase, Mode.LENIENT);
    }

    /**
     * Creates a Base16InputStream such that all data read is either Base16-encoded or Base16-decoded from the original
     * provided InputStream.
     *
     * @param in the InputStream from which to read data.
     * @param doEncode true if we should encode all data read from us, false if we should decode.
     * @param lowerCase if {@code true} then use a lower-case Base16 alphabet. Defaults to false.
     * @param mode the mode for parsing the Base16 encoded data.
     */
    public Base16InputStream(final InputStream in, final boolean doEncode, final boolean lowerCase, final Mode mode) {
        super(in, new org.apache.commons.codec.binary.Base16(lowerCase, org.apache.commons.codec.CodecPolicy.valueOf(mode.name())), doEncode);
    }
}
