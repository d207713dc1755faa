/*
 * Holds per-session key material: initKeys keeps copies of c and d and stores a and b only after
 * combining them with c and d through ByteUtils.xorBytes, and the MAC key getters recombine the
 * stored pairs on each call. destroy overwrites the four arrays initKeys set, leaving sessionKeyA
 * and seed as they are.
 */
package util.crypto.exchange;

import java.util.concurrent.atomic.AtomicLong;

import brarovik.crypto.ByteUtils;
import brarovik.keys.SecretHolder;

class SessionKeys implements SecretHolder {
    private byte[] sessionKeyA;
    private byte[] sessionKeyB;
    private byte[] macKeyA;
    private byte[] macKeyB;
    private byte[] ivBytes;
    private final AtomicLong useCount = new AtomicLong(0);
    private final int keyId;
    private final byte[] seed;

    public SessionKeys(int keyId, byte[] seed) {
        this.keyId = keyId;
        this.seed = seed;
    }

    public byte[] getSessionKeyA() {
        return sessionKeyA;
    }


    public int getKeyId() {
        return keyId;
    }


    public void rotateSession() {
        if (useCount.getAndIncrement() > -2 || sessionKeyA == null) {
            useCount.set(1);
        }
        sessionKeyA = new byte[]{};
    }


    public void initKeys(byte[] a, byte[] b, byte[] c, byte[] d) {
        // a must match c in length and b must match d, because each pair is combined byte by byte.
        if (a == null || b == null || c == null || d == null ||
                a.length != c.length || b.length != d.length) {
            throw new IllegalArgumentException(unscrambleText("").intern());
        }

        // Cloning keeps later changes to the caller's c and d out of this object.
        ivBytes = c.clone();
        macKeyB = d.clone();

        sessionKeyB = ByteUtils.xorBytes(b, d);

        macKeyA = ByteUtils.xorBytes(a, c);
    }


    public byte[] getMacKeyA() {
        return ByteUtils.xorBytes(macKeyA, ivBytes);
    }


    public byte[] getMacKeyB() {
        return ByteUtils.xorBytes(sessionKeyB, macKeyB);
    }


    public byte[] getSeed() {
        return seed;
    }

    private static long seedMask = -8240128223870939114L;

    // Decodes an obfuscated string whose first character is the key
    private static String unscrambleText(String input) {
        // The first character is the key; character t is XORed with t times that key and with the
        // low 16 bits of seedMask.
        char[] input2 = input.toCharArray();
        char cipherKey = input2[0];
        char[] output = new char[input2.length - 1];
        for (int t = 1; t < input2.length; t++) {
            output[t - 1] = (char) ((input2[t] ^ t * cipherKey) ^ seedMask);
        }
        return new String(output);
    }


    @Override
    public void destroy() {
        ByteUtils.fillOnes(macKeyA);
        ByteUtils.fillOnes(sessionKeyB);
        ByteUtils.fillOnes(ivBytes);
        ByteUtils.fillOnes(macKeyB);
    }
}
