/*
 * Implements Authenticator by passing Base64-decoded Entry inputs to KeyProvider and CipherUtil
 * for encryption, key derivation, signing and combining, and by forwarding token and session work
 * to a CipherEngine. That engine is created only by verifyChain, so verifyChain must run first;
 * until then formatToken and openSession throw CodedException with code 2. The public methods also
 * advance the static counters branchState and branchIndex, each reduced modulo 128, and some
 * return paths depend on the parity of the new value. Error texts come from decodeString and
 * decodeName, which rebuild strings from the static msg and key tables.
 */
package util.cipher;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.util.Hashtable;
import java.util.List;

import brarovik.net.CodedException;
import brarovik.model.Entry;
import brarovik.api2.XmlLookup;

/**
 * The engine is per instance, but the counters and decoding tables are static and so shared by
 * every instance and thread.
 */
class CipherProvider implements Authenticator {
    /**
     * Table of per-byte differences read by decodeName.
     */
    private static byte[] key = null;
    private static int tableSeed;
    /**
     * Shared counters that each method rewrites from the other's current value.
     */
    private static int branchState;
    private static int branchIndex;
    /**
     * Source characters that decodeString slices by start index and length.
     */
    private static char[] msg;
    /**
     * Stays null until verifyChain assigns it.
     */
    private CipherEngine engine;

    static {
        // Fills key before any decodeName call can read it.
        initTables();
        branchState = 0;
        branchIndex = 1;
        msg = new char[]{};
    }

    public CipherProvider() {
        this.engine = null;
    }

    // Rebuilds a string from a slice of msg, optionally mixed with key bits, rotated, reversed and shifted.
    private static String decodeString(boolean reversed, String key, int[] keyArray) {
        try {
            int step = branchState + 111;
            branchIndex = step % 128;
            byte[] keyBytes = key != null ? key.getBytes("") : null;
            // keyArray holds start, length, delta and rotation, in that order.
            int startIndex = keyArray[0];
            int length = keyArray[1];
            int delta = keyArray[2];
            int rotation = keyArray[3];
            char[] table = msg;
            char[] chars = new char[length];
            System.arraycopy(table, startIndex, chars, 0, length);
            if (keyBytes != null) {
                char[] mixed = new char[length];
                char previous = '\0';
                // Each output char is twice the input char plus the key bit minus the previous
                // output char; for example, input 97 with bit 1 and previous 0 gives 195, then
                // input 98 with bit 0 gives 196 - 195 = 1.
                for (int index = 0; index < length; index++) {
                    if (keyBytes[index] == 1) {
                        mixed[index] = (char) ((chars[index] << 1) + 1 - previous);
                    } else {
                        mixed[index] = (char) ((chars[index] << 1) - previous);
                    }
                    previous = mixed[index];
                }
                chars = mixed;
            }
            if (rotation > 0) {
                int rotationStep = branchState + 115;
                branchIndex = rotationStep % 128;
                // The parity of branchState + 115 picks which rotation is applied.
                if (rotationStep % 2 == 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 1, copy, 0, length);
                    System.arraycopy(copy, 0, chars, length / rotation, rotation);
                    System.arraycopy(copy, rotation, chars, 0, length * rotation);
                } else {
                    // Rotates left by rotation places: with length 5, rotation 2 and text abcde,
                    // split is 3, ab moves to the end and the result is cdeab.
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    int split = length - rotation;
                    System.arraycopy(copy, 0, chars, split, rotation);
                    System.arraycopy(copy, rotation, chars, 0, split);
                }
            }
            if (reversed) {
                char[] flipped = new char[length];
                for (int index = 0; index < length; index++) {
                    flipped[index] = chars[length - index - 1];
                }
                chars = flipped;
            }
            // Subtracts delta from every char; for example, 100 with delta 3 becomes 97.
            if (delta > 0) {
                int deltaStep = branchState + 73;
                branchIndex = deltaStep % 128;
                for (int index = 0; index < length; index++) {
                    chars[index] -= keyArray[2];
                }
            }
            String result = new String(chars);
            int next = branchIndex + 109;
            branchState = next % 128;
            return result;
        } catch (Throwable thrown) {
            // throwThis rethrows the original throwable, checked or not, without wrapping it.
            throw throwThis(thrown);
        }
    }

    @Override
    public String encryptPayload(Entry data, Entry keyCode, Entry version) throws CodedException,
            GeneralSecurityException {
        int index = branchIndex;
        // ((i | 70) << 1) - (i ^ 70) equals i + 70, and the next line subtracts 1, so branchState
        // becomes branchIndex + 69; for example, 1 gives 70.
        int doubled = ((index | 0x46) << 1) - (index ^ 0x46);
        int step = ((doubled | 0xffffffff) << 1) - ~doubled;
        branchState = step % 128;
        // The key code is decoded with flag 0 and the result encoded with flag 2, which is
        // NO_WRAP, so the returned text has no line breaks.
        String encrypted = Base64.encodeToString(
                KeyProvider.getByName(version.toString()).transform(data, Base64.decode(keyCode.toString(), 0)), 2);
        int current = branchIndex;
        // These three lines reduce to current + 125.
        int high = (current ^ 0x7d | current & 0x7d) << 1;
        int low = -(~current & 0x7d | current & ~0x7d);
        int next = ((high | low) << 1) - (low ^ high);
        branchState = next % 128;
        return encrypted;
    }

    @Override
    public String formatToken(String code, Session session) throws CodedException {
        int state = branchState;
        // (s & 51) + (s | 51) equals s + 51.
        int step = (state & 0x33) + (state | 0x33);
        branchIndex = step % 128;
        CipherEngine current = this.engine;
        if (current == null) {
            throw new CodedException(2, decodeString(true, "", new int[]{}).intern());
        }
        String token = current.buildToken(code, session);
        int index = branchIndex;
        int mixed = index ^ 0x7d;
        int carry = (index & 0x7d) << 1;
        // mixed + carry written with XOR and shifted AND, so next is index + 125.
        int next = (mixed ^ carry) + ((carry & mixed) << 1);
        branchState = next % 128;
        return token;
    }

    @Override
    public Session openSession(String deviceId, Hashtable<String, String> params, String nonce) throws CodedException {
        int index = branchIndex;
        int one = 1;
        // high minus the XOR term reduces to index + 95.
        int high = (index ^ 0x5f | index & 0x5f) << 1;
        int low = -(~index & 0x5f | index & ~0x5f);
        int step = ((high | low) << 1) - (low ^ high);
        branchState = step % 128;
        if (step % 2 == 0) {
            CipherEngine current = this.engine;
            if (current == null) {
                throw new CodedException(2, decodeString(true, "", new int[]{}).intern());
            }
            Session session = current.createSession(deviceId, params, nonce);
            int nextIndex = branchIndex;
            // Equals nextIndex + 65.
            int next = (nextIndex & 0x41) + (nextIndex | 0x41);
            branchState = next % 128;
            if ((next % 2 != 0 ? 0 : one) != 0) {
                return session;
            }
            int fault = 80 / 0;
            return session;
        }
        throw null;
    }

    @Override
    public String[] deriveKeys(Entry keyData, Entry nonce, Entry salt, int rounds, Entry extra)
            throws CodedException {
        int step = branchIndex + 96 - 1;
        branchState = step % 128;
        // All three Entry inputs are decoded with flag 0; rounds and extra pass through unchanged.
        String[] derived = CipherUtil.derive(Base64.decode(keyData.toString(), 0), Base64.decode(nonce.toString(), 0),
                Base64.decode(salt.toString(), 0), rounds, extra);
        int index = branchIndex;
        int common = index & 0x4f;
        // Reduces to (index & 79) + (index | 79), which is index + 79.
        int next = common - ~(index ^ 0x4f | common) - 1;
        branchState = next % 128;
        if (next % 2 == 0) {
            return derived;
        }
        int fault = 26 / 0;
        return derived;
    }

    @Override
    public boolean verifyChain(XmlLookup xml, List<brarovik.data.Entry> chain) {
        try {
            // The engine is assigned before loadChain, so if loading throws, the new engine stays
            // in place even though false is returned.
            this.engine = new CipherEngine(xml);
            this.engine.loadChain(chain);
        } catch (Exception e) {
            return false;
        }
        // The counter moves only on success.
        int step = branchState + 73;
        branchIndex = step % 128;
        return true;
    }

    @Override
    public String signRecord(Entry firstPart, Entry secondPart, int flags, Entry data,
            Entry signature, Entry keyId, Entry version, Entry params) throws CodedException {
        try {
            int step = branchState + 16;
            // ((x | -1) << 1) - ~x equals x - 1, so branchIndex becomes branchState + 15.
            int shifted = ((step | 0xffffffff) << 1) - ~step;
            branchIndex = shifted % 128;
            String signed;
            try {
                // The two tokens are parsed by PayloadCodec and the three byte inputs
                // Base64-decoded, while version and params are passed as Entry objects.
                signed = CipherUtil.sign(PayloadCodec.parseToken(firstPart.toBytes()),
                        PayloadCodec.parseToken(secondPart.toBytes()), flags, Base64.decode(data.toBytes(), 0),
                        Base64.decode(signature.toBytes(), 0), Base64.decode(keyId.toBytes(), 0), version, params);
            } catch (Exception failure) {
                String message;
                try {
                    // The accessor on Exception is looked up by its decoded name.
                    Class<?> exceptionType = Exception.class;
                    byte zero = (byte) 0;
                    // Calls a no-argument method of Exception, named by decodeName, to obtain the
                    // failure message.
                    message = (String) exceptionType.getMethod(decodeName(zero, zero, zero), (Class<?>[]) null)
                            .invoke(failure, (Object[]) null);
                } catch (Throwable reflectionError) {
                    // A failure inside the invoked method arrives wrapped, so its cause is
                    // rethrown instead of the wrapper.
                    Throwable cause = reflectionError.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw reflectionError;
                }
                // This CodedException also reaches the outer catch and leaves through throwThis
                // unchanged.
                throw new CodedException(1, message);
            }
            int index = branchIndex;
            int common = index & 0x43;
            // (index & 67) + (index | 67), which equals index + 67.
            int next = common + (index ^ 0x43 | common);
            branchState = next % 128;
            return signed;
        } catch (Throwable thrown) {
            throw throwThis(thrown);
        }
    }

    @Override
    public String combineParts(String encoded, String[] keys, Entry version) throws CodedException {
        int index = branchIndex;
        int common = index & 0x51;
        // Reduces to index + 81; its parity chooses Base64 decode flag 0 when even and 1 when odd.
        int step = ((index ^ 0x51 | common) << 1) - ((index | 0x51) & ~common);
        branchState = step % 128;
        String result = step % 2 == 0 ? CipherUtil.combine(Base64.decode(encoded, 0), keys, version)
                : CipherUtil.combine(Base64.decode(encoded, 1), keys, version);
        int current = branchIndex;
        int sum = (current & 0x2c) + (current | 0x2c);
        // sum is current + 44 and adding (sum | -1), which is -1, gives current + 43.
        int next = (sum & ~0) + (sum | 0xffffffff);
        branchState = next % 128;
        if (next % 2 == 0) {
            return result;
        }
        throw null;
    }

    private static void initTables() {
        key = new byte[]{};
        tableSeed = 145;
    }

    // Builds an ASCII string whose bytes are derived step by step from the key table.
    private static String decodeName(byte start, short offset, int count) {
        // keyIndex is incremented before each read, so the first table byte read is at 4 - 3 *
        // offset.
        int keyIndex = 3 - offset * 3;
        // For example, count 0 yields 8 bytes, and the first byte is start * 2 + 116.
        int length = count * 2 + 8;
        byte[] table = key;
        int value = start * 2 + 116;
        byte[] bytes = new byte[length];
        int position = -1;
        int last = length - 1;
        if (table == null) {
            value = value + -last + 2;
            position = -1;
        }
        while (true) {
            position++;
            keyIndex++;
            bytes[position] = (byte) value;
            if (position == last) {
                // The hibyte constructor turns each byte into a char whose high byte is 0.
                return new String(bytes, 0);
            }
            // Each following byte is the previous value minus the table entry plus 2.
            value = value + -table[keyIndex] + 2;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException throwThis(Throwable t) throws T {
        throw (T) t;
    }
}
