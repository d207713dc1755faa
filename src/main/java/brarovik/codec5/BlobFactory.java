/*
 * Builds secret holders from bytes or strings by delegating to ByteBlob and EncodedText. It also
 * holds one text value stored as integers: decode turns those integers back into characters using
 * the block cipher and the static key table, and createNamed then passes the result to create.
 */
package brarovik.codec5;

import brarovik.cipher2.Blowfish;
import brarovik.secure.ByteSource;
import brarovik.secure.Entry;
import brarovik.secure.SecretFactory;

public final class BlobFactory implements SecretFactory {
    // Key table for decoding the embedded strings.
    private static int[] table = {-407520311, -2143115577, -1576216104, -328584102, -1125726718, 582177676, 1480700247,
            -1097686308, 1366517769, -1165585402, 1202944230, -179624439, -1377732675, -1458172530, -1321039072,
            -2076402883, -1346684960, 714600918};
    
    /**
     * Each pair of ints becomes four 16-bit chars (high half, then low half of each int), which is
     * one cipher block, so encodedB needs an even length. The output holds two chars per int and
     * is cut to sourceLength; for example, 4 ints give 8 chars, trimmed to 5.
     */
    private static String decode(int[] encodedB, int sourceLength) {
        char[] block = new char[4];
        char[] temp = new char[encodedB.length << 1];
        // The cipher works on its own copy, so the shared static table stays unchanged from call
        // to call.
        int[] tableClone = table.clone();
        for (int index = 0; ((index < encodedB.length) ? 1: 0) != 0; index
                += 2) {
            block[0] = (char) (encodedB[index] >> 16);
            block[1] = (char) encodedB[index];
            block[2] = (char) (encodedB[index + 1] >> 16);
            block[3] = (char) encodedB[index + 1];
            Blowfish.cryptBlock(block, tableClone, false);
            temp[index << 1] = block[0];
            temp[(index << 1) + 1] = block[1];
            temp[(index << 1) + 2] = block[2];
            temp[(index << 1) + 3] = block[3];
        }
        return new String(temp, 0, sourceLength); 
       
    }
    @Override
    public ByteSource wrap(byte[] bArray, boolean wipe) {
        return new ByteBlob(bArray, wipe);
    }

    @Override
    public Entry create(String name, String encodedSource) {
        return new EncodedText(name, encodedSource);
    }

    @Override
    public Entry fromBytes(byte[] data, boolean wipe) {
        return new EncodedText(data, wipe);
    }

    @Override
    public Entry createNamed(String name) {
        Entry e = create(name, decode(new int[]{-1270319413, 1441045728,
                -1559841158, -56166410}, 5).intern());
        return e;
    }
}
