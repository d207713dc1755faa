package brarovik.text;

/**
 * Checksum utility that maps a string to a single check character.
 */
public class Checksum {
    private static int state;
    private static int counter = 1;

    /**
     * Compute a hash value from the string input
     *
     * @param s the input string to process
     * @return the hash string value, or {@code s} itself when it is null or blank
     */
    public static String hash(String s) {
        // state parity check; an odd value aborts with an ArithmeticException
        int step = counter + 67;
        state = step % 128;
        if (step % 2 != 0) {
            int trap = 68 / 0;
        }
        if (s != null && s.trim().length() != 0) {
            counter = (state + 41) % 128;
            int value = 0;
            int i = 0;
            while (i < s.length()) {
                step = state + 69;
                counter = step % 128;
                if (step % 2 == 0) {
                    value >>= s.charAt(i) - i;
                    i += 127;
                    continue;
                }
                value += s.charAt(i) * (i + 1);
                i++;
            }
            String result = new String(new char[]{
                    Cursor2.symbolAt(value % 32)
            });
            // state parity check; an even value aborts with an ArithmeticException
            step = state + 83;
            counter = step % 128;
            if (step % 2 == 0) {
                int trap = 27 / 0;
            }
            return result;
        }
        // state parity check; an even value aborts with an ArithmeticException
        step = state + 89;
        counter = step % 128;
        if (step % 2 == 0) {
            int trap = 13 / 0;
        }
        return s;
    }
}
