/*
 * Reorders a char array so that characters whose mask bit is set fill the first four slots, and
 * the rest fill the slots after them.
 */
package brarovik.bits;

public class BitShuffle {
    public static char[] shuffleByMask(long mask, char[] chars) {
        int shuffleCount = 4;
        int length = chars.length;

        char[] dynamicChars = new char[length];
        int shufflePtr = 0;
        int staticPtr = shuffleCount;

        for (int i = 0; i < chars.length; i++) {
            boolean ithBitIsSet = (mask >>> i & 1L) == 1L;
            // Once the tail is full, the remaining characters go to the front: for length 6 and
            // mask 101b the result is c0,c2,c4,c5,c1,c3.
            if (ithBitIsSet && shufflePtr < shuffleCount || staticPtr >= length) {
                dynamicChars[shufflePtr] = chars[i];
                shufflePtr++;
            } else {
                dynamicChars[staticPtr] = chars[i];
                staticPtr++;
            }
        }

        return dynamicChars;
    }
}
