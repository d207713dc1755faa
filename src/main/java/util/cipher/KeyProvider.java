/*
 * Supplies key material: createKey and createKeys wrap a string from decodeLiteral in EncodedText.
 * getByName returns a new Base64Decryptor as the KeyedTransform only when the requested name
 * matches a decoded string, ignoring case. If the name does not match, or the decryptor cannot be
 * built, getByName throws CodedException code 1 with the name followed by a decoded message.
 * decodeLiteral permutes characters with the static seed through BitPermuter and then rewrites
 * those from position 4 on. Each method advances this class's static branchState and branchIndex.
 */
package util.cipher;

import brarovik.cipher2.BitPermuter;
import brarovik.net.CodedException;
import brarovik.codec5.EncodedText;
import brarovik.value.StringCodec;

class KeyProvider {
    /**
     * Used both as the permutation key and as a mixing term in decodeLiteral.
     */
    private static long seed = 2121668397237406992L;
    private static int branchState;
    private static int branchIndex = 1;

    public static StringCodec createKey() {
        EncodedText key = new EncodedText(decodeLiteral("")
                .intern());
        int state = KeyProvider.branchState;
        int sum = (state & 0x24) + (state | 0x24);
        // sum is state + 36 and the next step subtracts 1, giving state + 35.
        int step = (sum & ~0) + (sum | 0xffffffff);
        branchIndex = step % 128;
        if (step % 2 != 0) {
            return key;
        }
        int fault = 93 / 0;
        return key;
    }

    public static KeyedTransform getByName(String name) throws CodedException {
        int state = KeyProvider.branchState;
        int step = (state ^ 0x5f) + ((state & 0x5f) << 1);
        branchIndex = step % 128;
        // A null name throws NullPointerException here, before any CodedException.
        if (!name.equalsIgnoreCase(decodeLiteral("")
                .intern())) {
            throw new CodedException(1,
                    name
                    + decodeLiteral("")
                    .intern());
        }
        Base64Decryptor decryptor;
        try {
            decryptor = new Base64Decryptor();
        } catch (Exception e) {
            throw new CodedException(1,
                    name
                    + decodeLiteral("")
                    .intern());
        }
        int current = KeyProvider.branchState;
        int common = current & 0x6f;
        int merged = current ^ 0x6f | common;
        int sum = (common ^ merged) + ((common & merged) << 1);
        branchIndex = sum % 128;
        // Replaces the value stored just above, so branchIndex ends as branchState + 47.
        int toggled = current & ~0x2f | ~current & 0x2f;
        int carry = (current & 0x2f) << 1;
        int next = (toggled & carry) + (carry | toggled);
        branchIndex = next % 128;
        if (next % 2 != 0) {
            return decryptor;
        }
        throw null;
    }

    public static StringCodec[] createKeys() {
        StringCodec[] keys = {new EncodedText(decodeLiteral("")
                .intern())};
        int state = KeyProvider.branchState;
        // (s ^ 109) plus twice (s & 109) equals state + 109.
        int step = (state ^ 0x6d) + ((state & 0x6d) << 1);
        branchIndex = step % 128;
        return keys;
    }

    // Unscrambles the characters with the seed; the first four characters are dropped.
    private static String decodeLiteral(String text) {
        char[] characters = null;
        if (text != null) {
            int step = branchIndex + 73;
            branchState = step % 128;
            characters = text.toCharArray();
        }
        // A null text is passed to permute as null.
        char[] decoded = BitPermuter.permute(seed, characters);
        int step = branchIndex + 101;
        branchState = step % 128;
        int offset = 4;
        while (offset < decoded.length) {
            int loopStep = branchIndex + 73;
            branchState = loopStep % 128;
            // branchIndex does not change inside the loop, so loopStep has the same parity on
            // every pass and only one rule is ever used per call.
            if (loopStep % 2 != 0) {
                decoded[offset] = (char) (int) (decoded[offset] & decoded[offset << 5] & (offset * 3 & seed));
                offset += 107;
                continue;
            }
            // XORs each char with one of the first four chars, chosen by offset % 4, and with the
            // low 16 bits of (offset - 4) * seed.
            decoded[offset] = (char) (int) (decoded[offset] ^ decoded[offset % 4] ^ (offset - 4) * seed);
            offset++;
        }
        // The first four chars only feed the mixing and are left out of the result.
        return new String(decoded, 4, decoded.length - 4);
    }
}
