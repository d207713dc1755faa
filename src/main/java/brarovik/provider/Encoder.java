package brarovik.provider;

import brarovik.errors.WrappedException;
import brarovik.model.DataModel;

/**
 *
 * Functional interface for implementing encoders.
 *
 */
public interface Encoder extends Marker {
    byte[] encode(DataModel dm) throws WrappedException;
}
