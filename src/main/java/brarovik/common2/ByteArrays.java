package brarovik.common2;

import brarovik.grid.KeyGrid;

/**
 * Utilities for byte array objects.
 *
 * <p>Use {@code ByteArrays} to perform utility functions on byte arrays.</p>
 *
 */
public final class ByteArrays
{

    /**
     * Determine if the byte array is empty.
     *
     * @param a The array to evaluate.
     * @return {@code true} if a is null or empty.
     */
    public static boolean isEmpty(final byte[] a) {
        int toggle = flowToggle;
        int entryStep = toggle + 13;
        flowIndex = entryStep % 128;
        int entryParity = entryStep % 2;
        boolean r = true;
        if (a != null) {
            int checkStep = toggle + 5;
            int index = checkStep % 128;
            flowIndex = index;
            int checkParity = checkStep % 2;
            if (a.length != 0) {
                index += 6;
                int filledStep = index - 1;
                flowToggle = filledStep % 128;
                int filledParity = filledStep % 2;
                r = false;
                int exitStep = flowToggle + 31;
                flowIndex = exitStep % 128;
                int exitParity = exitStep % 2;
                return r;
            }
        }
        int emptyStep = flowIndex + 33;
        flowToggle = emptyStep % 128;
        int emptyParity = emptyStep % 2;
        int exitStep = flowToggle + 31;
        flowIndex = exitStep % 128;
        int exitParity = exitStep % 2;
        return r;
    }

    /**
     * Determine if the string is {@code null} or empty.
     *
     * @param s The string to evaluate.
     * @return {@code true} if s is null or empty.
     */
    public static boolean isNullOrEmpty(final String s) {
        boolean r = true;
        int entryStep = flowIndex + 19;
        int toggle = entryStep % 128;
        flowToggle = toggle;
        int entryParity = entryStep % 2;
        if (s != null) {
            int checkStep = toggle + 15;
            flowIndex = checkStep % 128;
            if (checkStep % 2 != 0) {
                s.length();
                throw new NullPointerException();
            }
            if (s.length() != 0) {
                return false;
            }
        }
        int exitStep = flowIndex + 35;
        flowToggle = exitStep % 128;
        int exitParity = exitStep % 2;
        return r;
    }

    /**
     * Wipe out data in a byte array by replacing it with {@code -1}.
     *
     * <p>This method can be used to wipe out the data in a byte array used to store sensitive
     * information.</p>
     *
     * <p>If the array parameter is {@code null}, this method has no effect.</p>
     *
     * @param a The array to wipe.
     */
    public static void wipe(final byte[] a) {
        int entryStep = flowIndex + 85;
        int toggle = entryStep % 128;
        flowToggle = toggle;
        int entryParity = entryStep % 2;
        if (a == null) {
            return;
        }
        int guardStep = toggle + 33;
        flowIndex = guardStep % 128;
        int guardParity = guardStep % 2;
        int index = 0;
        while (index < a.length) {
            int loopToggle = flowToggle;
            int loopStep = loopToggle + 47;
            flowIndex = loopStep % 128;
            if (loopStep % 2 == 0) {
                a[index] = (byte)(-1);
                index += 1;
            }
            else {
                a[index] = (byte)(-1);
                index += 90;
            }
            loopToggle += 6;
            int tailStep = loopToggle - 1;
            flowIndex = tailStep % 128;
            int tailParity = tailStep % 2;
        }
    }

    /**
     * Perform bitwise exclusive OR on two byte arrays.
     *
     * <p>If the arrays are not of equal size, or either is empty,
     * an {@code IllegalArgumentException} will be thrown.</p>
     *
     * @param a Array one.
     * @param b Array two.
     * @return The resulting XOR'd array.
     * @throws IllegalArgumentException If either array is {@code null} or empty, or the lengths are not equal.
     */
    public static byte[] xor(final byte[] a, final byte[] b) throws IllegalArgumentException {
        int entryStep = flowToggle + 37;
        flowIndex = entryStep % 128;
        int entryParity = entryStep % 2;
        if (!isEmpty(a)) {
            int checkStep = flowIndex + 115;
            flowToggle = checkStep % 128;
            if (checkStep % 2 == 0) {
                isEmpty(b);
                int trap = 4 / 0;
            }
            if (!isEmpty(b)) {
                if (a.length != b.length) {
                    throw new IllegalArgumentException(decodeString(67, "", (byte)123).intern());
                }
                final int length = a.length;
                final byte[] r = new byte[length];
                for (int i = 0; i < length; i++) {
                    int loopStep = flowIndex + 3;
                    flowToggle = loopStep % 128;
                    int loopParity = loopStep % 2;
                    final byte w = a[i], x = b[i];
                    r[i] = (byte)((w | x) & ~(w & x));
                }
                int exitStep = flowToggle + 95;
                flowIndex = exitStep % 128;
                int exitParity = exitStep % 2;
                return r;
            }
        }
        throw new IllegalArgumentException(decodeString(28, "", (byte)77).intern());
    }

    /**
     * Concatenate multiple byte arrays into a single byte array.
     *
     * <p>If there are no source byte arrays, then the result is an empty byte array.</p>
     *
     * @param arrays The byte arrays to concatenate.
     * @return The byte array containing the concatenated arrays.
     */
    public static byte[] concat(final byte[]... arrays) {
        int entryStep = flowToggle + 97;
        int index = entryStep % 128;
        flowIndex = index;
        int entryParity = entryStep % 2;
        if (arrays != null) {
            int checkStep = index + 125;
            flowToggle = checkStep % 128;
            int checkParity = checkStep % 2;
            if (arrays.length != 0) {
                if (arrays.length == 1) {
                    return arrays[0];
                }
                final int count = arrays.length;
                int total = 0;
                int i = 0;
                while (i < count) {
                    int sizeStep = flowToggle + 93;
                    flowIndex = sizeStep % 128;
                    if (sizeStep % 2 == 0) {
                        if (arrays[i] != null) {
                            total += arrays[i].length;
                        }
                        i += 1;
                        continue;
                    }
                    total >>= arrays[i].length;
                    i += 123;
                }
                final byte[] bothArray = new byte[total];
                int position = 0;
                int j = 0;
                while (j < count) {
                    int copyStep = flowToggle + 99;
                    flowIndex = copyStep % 128;
                    final byte[] part = arrays[j];
                    if (copyStep % 2 != 0) {
                        int trap = 48 / 0;
                    }
                    if (part != null) {
                        System.arraycopy(part, 0, bothArray, position, part.length);
                        position += part.length;
                    }
                    j += 1;
                    int tailStep = flowToggle + 29;
                    flowIndex = tailStep % 128;
                    int tailParity = tailStep % 2;
                }
                int exitStep = flowIndex + 15;
                flowToggle = exitStep % 128;
                if (exitStep % 2 == 0) {
                    int trap = 74 / 0;
                }
                return bothArray;
            }
        }
        return new byte[0];
    }

    /**
     * Initialize indices.
     * 
     * <p>Sets each element to its own index.</p> 
     * 
     * @param indices The array of indices to initialize.
     * @return The array of indices received and returned for assignment or chaining. 
     */
    public static byte[] fillIndices(final byte[] indices) {
        int index = flowIndex;
        int entryStep = index + 25;
        flowToggle = entryStep % 128;
        int entryParity = entryStep % 2;
        int startStep = index + 65;
        flowToggle = startStep % 128;
        int startParity = startStep % 2;
        for (int i = 0; i < indices.length; i++) {
            int loopStep = flowToggle + 67;
            int loopIndex = loopStep % 128;
            flowIndex = loopIndex;
            int loopParity = loopStep % 2;
            indices[i] = (byte)(i);
            int tailStep = loopIndex + 115;
            flowToggle = tailStep % 128;
            int tailParity = tailStep % 2;
        }
        int exitStep = flowToggle + 55;
        flowIndex = exitStep % 128;
        int exitParity = exitStep % 2;
        return indices;
    }

    // Decodes character pairs through the key grid.
    private static String decodeString(int length, final String encoded, final byte offset) {
        int entryStep = flowIndex + 13;
        int toggle = entryStep % 128;
        flowToggle = toggle;
        int entryParity = entryStep % 2;
        char[] source = null;
        if (encoded != null) {
            toggle += 35;
            flowIndex = toggle % 128;
            int sourceParity = toggle % 2;
            source = encoded.toCharArray();
        }
        final char[] table = alphabet;
        final char key = cipherKey;
        final char[] result = new char[length];
        int position = 0;
        if (length % 2 != 0) {
            int oddStep = flowIndex + 75;
            flowToggle = oddStep % 128;
            if (oddStep % 2 != 0) {
                length--;
                result[length] = (char)(source[length] - offset);
            }
            else {
                length += 47;
                result[length] = (char)(source[length] >> offset);
            }
        }
        if (length > 1) {
            while (position < length) {
                char first = source[position];
                int next = position + 1;
                char second = source[next];
                if (first == second) {
                    result[position] = (char)(first - offset);
                    result[next] = (char)(second - offset);
                }
                else {
                    int firstRow = KeyGrid.rowOf(first, key);
                    int firstColumn = KeyGrid.columnOf(first, key);
                    int secondRow = KeyGrid.rowOf(second, key);
                    int secondColumn = KeyGrid.columnOf(second, key);
                    if (firstColumn == secondColumn) {
                        int shiftedFirst = KeyGrid.shift(firstRow, key);
                        int shiftedSecond = KeyGrid.shift(secondRow, key);
                        int firstCell = KeyGrid.cellAt(shiftedFirst, firstColumn, key);
                        int secondCell = KeyGrid.cellAt(shiftedSecond, secondColumn, key);
                        result[position] = table[firstCell];
                        result[next] = table[secondCell];
                    }
                    else if (firstRow != secondRow) {
                        int firstCell = KeyGrid.cellAt(firstRow, secondColumn, key);
                        int secondCell = KeyGrid.cellAt(secondRow, firstColumn, key);
                        result[position] = table[firstCell];
                        result[next] = table[secondCell];
                        int swapStep = flowIndex + 69;
                        flowToggle = swapStep % 128;
                        int swapParity = swapStep % 2;
                    }
                    else {
                        int shiftedFirst = KeyGrid.shift(firstColumn, key);
                        int shiftedSecond = KeyGrid.shift(secondColumn, key);
                        int firstCell = KeyGrid.cellAt(firstRow, shiftedFirst, key);
                        int secondCell = KeyGrid.cellAt(secondRow, shiftedSecond, key);
                        result[position] = table[firstCell];
                        result[next] = table[secondCell];
                        int rowStep = flowToggle + 33;
                        flowIndex = rowStep % 128;
                        int rowParity = rowStep % 2;
                    }
                }
                position += 2;
                int loopStep = flowToggle + 97;
                flowIndex = loopStep % 128;
                int loopParity = loopStep % 2;
            }
        }
        return new String(result);
    }

    // Internal flow-state counters.
    private static int flowIndex = 0;
    private static int flowToggle = 1;
    private static char[] alphabet = new char[] {};
    private static char cipherKey = '\u0006';
}
