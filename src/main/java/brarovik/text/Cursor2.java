package brarovik.text;

/**
 * The 32 symbols of a check character: the base 32 alphabet of RFC 4648.
 */
public final class Cursor2 {

    private static final char[] SYMBOLS = {
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
            'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '2', '3', '4', '5', '6', '7'};

    private Cursor2() {
    }

    /** The symbol for {@code value}, 0 to 31. */
    public static char symbolAt(int value) {
        // Values outside 0 to 31 throw ArrayIndexOutOfBoundsException; e.g. 26 gives '2'.
        return SYMBOLS[value];
    }
}
