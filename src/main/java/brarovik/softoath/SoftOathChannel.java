package brarovik.softoath;

import brarovik.runtime.CodedException;

/**
 * A soft OATH token channel that opens the token in one of its slots (0 or 1).
 */
public interface SoftOathChannel {
    /**
     * A failure to open is reported as a CodedException carrying its code.
     */
    void open(int slot) throws CodedException;
}
