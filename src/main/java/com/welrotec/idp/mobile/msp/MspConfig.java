/*
 * A Labeled configuration whose label comes from a decoded literal. Its Builder collects key byte
 * arrays and DSA public-key parameters, and build() returns a TokenSet made from them, so TokenSet
 * is assignable to MspConfig. A list that was never set is passed as null.
 */
package com.welrotec.idp.mobile.msp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import brarovik.codec5.ByteBlob;
import brarovik.codec5.StringDecoder;
import brarovik.codec8.TokenSet;
import brarovik.runtime.Labeled;
import brarovik.data.ByteSource;

public class MspConfig implements Labeled {
    private static long mask = 5522727256223328563L;
    // Call counters; the parity of each update decides which branch runs
    private static int counter = 0;
    private static int tick = 1;

    // Decodes an XOR-masked string literal
    private static String decode(String encoded) {
        tick = (counter + 23) % 128;
        if (tick % 2 == 0) {
            throw new ArithmeticException("/ by zero");
        }
        char[] chars = encoded != null ? encoded.toCharArray() : (char[]) null;
        // Uses the same scheme as the DsaPublicKeyParams decoder, and a null input throws
        // NullPointerException here.
        char first = chars[0];
        char[] result = new char[chars.length - 1];
        counter = (tick + 89) % 128;
        for (int index = 1; index < chars.length; ++index) {
            tick = (counter + 47) % 128;
            result[index - 1] = (char)((int)(chars[index] ^ (long)(index * first) ^ mask));
        }

        return new String(result);
    }

    @Override
    public String getLabel() {
        counter = (tick + 87) % 128;
        String label = decode("").intern();
        counter = (tick + 71) % 128;
        return label;
    }

    public static class Builder {
        private List<ByteSource> keys;
        private List<DsaPublicKeyParams> publicKeys;

        public MspConfig build() {
            // Each call makes a new TokenSet over the Builder's current lists.
            return new TokenSet(this.keys, this.publicKeys);
        }

        public Builder setKeys(List<byte[]> keys) {
            StringDecoder.requireAllNonNull(keys);
            // Replaces any earlier list instead of appending to it.
            this.keys = new ArrayList();
            Iterator iterator = keys.iterator();

            while(iterator.hasNext()) {
                byte[] key = (byte[])iterator.next();
                // Each array is cloned, so later changes by the caller do not reach the stored
                // keys.
                this.keys.add(new ByteBlob((byte[])((byte[])key.clone()), true));
            }

            return this;
        }

        public Builder setPublicKeys(List<DsaPublicKeyParams> publicKeys) {
            StringDecoder.requireAllNonNull(publicKeys);
            // The caller's list is kept by reference, so later changes to it show through.
            this.publicKeys = publicKeys;
            return this;
        }
    }
}
