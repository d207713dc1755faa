package brarovik.codec9;

public enum Mode {
    
    /**
     * Strict mode.
     */
    STRICT,
    /**
     * Lenient mode.
     */
    LENIENT
}
