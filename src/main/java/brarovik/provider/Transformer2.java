package brarovik.provider;

import brarovik.errors.WrappedException;
import brarovik.message.Tracked;

/**
 *
 * A transformer decodes bytes of a given content type.
 */
public interface Transformer2 extends Marker {
    /**
     * Decodes the given bytes.
     *
     * @param contentType an identifying string that identifies the
     *                    format of the bytes
     * @param encoded     the bytes that want to be decoded
     * @return the decoded object
     * @throws WrappedException if something goes wrong with decoding
     */
    Tracked process(String contentType, byte[] encoded)
            throws WrappedException;
}
