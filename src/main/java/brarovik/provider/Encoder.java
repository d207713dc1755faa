package brarovik.provider;

import brarovik.errors.WrappedException;
import brarovik.message.Request;

/**
 *
 * Functional interface for implementing encoders.
 *
 */
public interface Encoder extends Marker {
    byte[] encode(Request dm) throws WrappedException;
}
