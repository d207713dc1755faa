package brarovik.signing;

/**
 * The features a signed licence block may enable, each by its bit in the block's feature word (checked with
 * {@link SignedBlockParser#verify(Feature)}).
 */
public enum SigningFlags implements Feature {
    ACCESS_FLAG, REQUIRED;

    @Override
    public int bitIndex() {
        // The bit is the ordinal: ACCESS_FLAG is bit 0 and REQUIRED bit 1, so reordering or
        // inserting constants moves the bits.
        return ordinal();
    }
}
