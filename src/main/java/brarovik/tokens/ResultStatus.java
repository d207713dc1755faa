package brarovik.tokens;

/** Outcome of {@link TokenEngine#decrypt}: VALID when the data's tag checked out under the session key. */
public enum ResultStatus {
    /**
     * INVALID also covers an answer too short to hold an IV and a tag.
     */
    VALID, INVALID
}
