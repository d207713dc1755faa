/*
 * Holds an identifier, a list of results and a set of flags as a Bundle. The constructor checks
 * its arguments before storing any of them. createReader wraps the bundle in an EnvelopeInvoker.
 * describe prefixes the identifier with text produced by decodeString, which unpacks int pairs
 * into char blocks and passes each block through Blowfish.cryptBlock with a copy of the static
 * table.
 */
package util.chars;

import java.util.EnumSet;
import java.util.List;

import brarovik.cipher2.Blowfish;
import brarovik.invoke.EnvelopeInvoker;
import brarovik.message.Bundle;
import brarovik.message.RequestInvoker;
import brarovik.model.GroupInfo.Flag;
import brarovik.model.Result;
import brarovik.validation.Checks;

public class Envelope implements Bundle {
    private int identifier;
    private EnumSet<Flag> flags;
    private List<Result> entries;

    private static int[] table = {};

    public Envelope(int identifier, List<Result> entries, EnumSet<Flag> flags) {
        // All checks run before any field is set, so a failed check leaves no partly built object.
        Checks.requireAllNonNull(entries);
        Checks.requireAllNonNull(flags);
        if(identifier < 0) {
            throw new IllegalArgumentException(decodeString(new int[]{}, 19).intern());
        } else {
            this.identifier = identifier;
            // The list and set are stored by reference, and the getters return these same objects.
            this.entries = entries;
            this.flags = flags;
        }
    }

    // Decodes a string from pairs of packed ints, four characters per cipher block.
    private static String decodeString(int[] codes, int length) {
        char[] block = new char[4];
        char[] result = new char[codes.length << 1];
        // Cloned so that cryptBlock works on a private copy and the shared table stays the same
        // across calls.
        int[] key = (int[]) table.clone();
        for(int index = 0; index < codes.length; index += 2) {
            // Each int holds two chars, the high 16 bits first: 0x00410042 gives 0x0041 and then
            // 0x0042.
            block[0] = (char) (codes[index] >> 16);
            block[1] = (char) codes[index];
            block[2] = (char) (codes[index + 1] >> 16);
            block[3] = (char) codes[index + 1];
            Blowfish.cryptBlock(block, key, false);
            // The pair at index i fills result positions 2i to 2i+3; for example, index 2 writes
            // positions 4 to 7.
            result[index << 1] = block[0];
            result[(index << 1) + 1] = block[1];
            result[(index << 1) + 2] = block[2];
            result[(index << 1) + 3] = block[3];
        }
        // length trims the result and must not exceed twice the number of ints.
        return new String(result, 0, length);
    }

    @Override
    public int getId() {
        return identifier;
    }

    @Override
    public java.util.List<Result> getEntries() {
        return entries;
    }

    @Override
    public java.util.EnumSet<Flag> getFlags() {
        return flags;
    }

    @Override
    public String describe() {
        return decodeString(new int[]{}, 14).intern() + getId();
    }

    @Override
    public RequestInvoker createReader() {
        return new EnvelopeInvoker(this);
    }
}
