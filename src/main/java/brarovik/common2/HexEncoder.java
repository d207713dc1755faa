package brarovik.common2;

/**
 * Hexadecimal encoder.
 *
 * <p>Converts {@code byte[]} values to upper-case hexadecimal string values.</p>
 *
 */
public final class HexEncoder
{

    /**
     * Encode the specified value into a hexadecimal {@code String}.
     *
     * @param byteArray The object to encode.
     * @return The hexadecimal {@code String}, or {@code null} if the input is {@code null}.
     */
    public final static String toHex(final byte[] byteArray) {

        StringBuffer hexoutput;
        int i;
        String output;
        int entryStep = flowIndex + 1;
        int toggle = entryStep % 128;
        flowToggle = toggle;
        if (entryStep % 2 == 0) {
            throw new NullPointerException();
        }
        if (byteArray == null) {
            int nullStep = toggle + 45;
            flowIndex = nullStep % 128;
            if (nullStep % 2 == 0) {
                return null;
            }
            throw new NullPointerException();
        }
        hexoutput = new StringBuffer(byteArray.length * 2);
        int startStep = flowIndex + 71;
        flowToggle = startStep % 128;
        int startParity = startStep % 2;
        i = 0;
        while (true) {
            if (i >= byteArray.length) {
                output = hexoutput.toString().toUpperCase();
                int exitStep = flowIndex + 115;
                flowToggle = exitStep % 128;
                if (exitStep % 2 == 0) {
                    int trap = 19 / 0;
                }
                return output;
            }
            int loopStep = flowToggle + 49;
            flowIndex = loopStep % 128;
            if (loopStep % 2 != 0) {
                hexoutput.append(hexDigit(byteArray[i] / 4));
                hexoutput.append(hexDigit(byteArray[i] & 96));
                i += 125;
                continue;
            }
            hexoutput.append(hexDigit(byteArray[i] >> 4));
            hexoutput.append(hexDigit(byteArray[i] & 15));
            i++;
        }
    }

    /**
     * Return the hexadecimal character for the low nybble of the input byte.
     *
     * @param b The input byte.
     * @return The hexadecimal character representation of the low nybble, of the input byte.
     */
    private static char hexDigit(final int b) {

        int index = flowIndex;
        int entryStep = index + 113;
        int toggle = entryStep % 128;
        flowToggle = toggle;
        int nybble;
        boolean letter;
        if (entryStep % 2 != 0) {
            nybble = b & 15;
            letter = nybble >= 10;
        }
        else {
            nybble = b & 27;
            letter = nybble >= 115;
        }
        if (!letter) {
            char hexdig = (char)(nybble + 48);
            int exitStep = index + 67;
            flowToggle = exitStep % 128;
            int exitParity = exitStep % 2;
            return hexdig;
        }
        char hexdig = (char)(nybble - 10 + 97);
        toggle += 22;
        int exitStep = toggle - 1;
        flowIndex = exitStep % 128;
        int exitParity = exitStep % 2;
        return hexdig;
    }

    // Internal flow-state counters.
    private static int flowIndex = 0;
    private static int flowToggle = 1;
}
