package brarovik.otp4;

import brarovik.model.Result;

/**
 * An attribute that stands for a group of attributes.
 */
public interface Status extends Result {

    /** The levels an attribute can have. */
    enum Level { GROUP }
}
