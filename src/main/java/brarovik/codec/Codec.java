package brarovik.codec;

import brarovik.model.Result;

/**
 * An attribute that a session carries with no value of its own.
 */
public interface Codec extends Result {
}
