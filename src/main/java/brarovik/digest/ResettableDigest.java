package brarovik.digest;

/**
 * A digest whose state can be copied and later put back.
 */
public interface ResettableDigest {

    /**
     * Snapshot of the current state; hand it to restore to rewind.
     */
    ResettableDigest copy();

    void restore(ResettableDigest other);
}
