/*
 * Extends TokenRecord as a SignedEnvelope. The version, timestamp, name, context and index getters
 * return the superclass values, the certificate finders pass a fixed type code to
 * EnvelopeParser.findFirst, and getCertificates passes one of two codes to
 * EnvelopeParser.filterByType. Every accessor first advances the static counters lastStep2 and
 * currentStep2, which all instances share, and some use the parity of the result to choose a
 * branch. Depending on that parity, a call may finish normally, divide by zero, throw null, or
 * decode a method name with decodeLiteral and invoke it on Object. The superclass getters still
 * advance TokenRecord's own separate counters.
 */
package util.envelope;

import java.util.List;

import brarovik.envelope.SignedEnvelope;

public class SignedTokenRecord extends TokenRecord implements SignedEnvelope {
    private static byte[] encodedTable = null;
    private static int seed;
    private static int lastStep2;
    private static int currentStep2;

    static {
        initTable();
        lastStep2 = 0;
        currentStep2 = 1;
    }

    public SignedTokenRecord(com.welrotec.idp.mobile.msp.a context, int index, int version, String name, long timestamp, List<com.welrotec.idp.mobile.msp.c> certificates, int flags, int limit) {
        super(context, index, version, name, timestamp, certificates, flags, limit);
    }

    @Override
    public int getVersion() {
        int step = currentStep2;
        int andBits = step & 0x71;
        // Reduces to step + 113. From currentStep2 = 1 that is 114, which is even, so no division
        // runs and lastStep2 becomes 114. An odd value divides 73 by zero and throws
        // ArithmeticException, after super.getVersion() has already run.
        int next = ((step | 0x71) & ~andBits) - ~-(-(andBits << 1)) - 1;
        lastStep2 = next % 128;
        int odd = next % 2 == 0 ? 0 : 1;
        int version = super.getVersion();
        if (odd != 0) {
            try {
                int trap = 73 / 0;
            } catch (Throwable ex) {
                throw ex;
            }
        }
        return version;
    }

    @Override
    public long getTimestamp() {
        int step = currentStep2;
        // Equals step + 115. Only the value stored into lastStep2 feeds the check below.
        int next = (step ^ 0x74) + ((step & 0x74) << 1) - 1;
        lastStep2 = next % 128;
        int parity = next % 2;
        long timestamp = super.getTimestamp();
        int previous = lastStep2;
        int andBits = previous & 0x39;
        // Equals lastStep2 + 57. An even result divides 9 by zero and throws ArithmeticException,
        // and an odd one returns the timestamp.
        int mixed = andBits + (previous ^ 0x39 | andBits);
        currentStep2 = mixed % 128;
        if ((mixed % 2 == 0 ? 43 : 44) != 44) {
            try {
                int trap = 9 / 0;
                return timestamp;
            } catch (Throwable ex) {
                throw ex;
            }
        }
        return timestamp;
    }

    @Override
    public com.welrotec.idp.mobile.msp.c findCertificate() {
        try {
            int next = lastStep2 + 16 - 1;
            currentStep2 = next % 128;
            com.welrotec.idp.mobile.msp.c certificate;
            // With next equal to lastStep2 + 15, an even value runs the reflective call after the
            // lookup of type 40707, and an odd one only performs the lookup.
            if ((next % 2 != 0 ? 0 : 1) != 0) {
                certificate = EnvelopeParser.findFirst(certificates, 40707);
                try {
                    Class<Object> target = Object.class;
                    // Both reflective sites pass table entry 0 as base, length key and offset key
                    // alike.
                    byte key = encodedTable[0];
                    ((Integer) target.getMethod(decodeLiteral(key, key, key), null).invoke(null, null)).intValue();
                } catch (Throwable ex) {
                    try {
                        Throwable cause = ex.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw ex;
                    } catch (Throwable inner) {
                        throw inner;
                    }
                }
            } else {
                certificate = EnvelopeParser.findFirst(certificates, 40707);
            }
            return certificate;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String getName() {
        int step = lastStep2;
        // Sets currentStep2 to lastStep2 + 51. The later assignment overwrites it with lastStep2 +
        // 95, since (a ^ b) + 2(a & b) equals a + b, and the name is returned either way.
        int next = ((step | 0x33) << 1) - (step ^ 0x33);
        currentStep2 = next % 128;
        int parity = next % 2;
        String name = super.getName();
        int previous = lastStep2;
        int andBits = previous & 0x5f;
        int orBits = -(-(previous ^ 0x5f | andBits));
        int mixed = (andBits ^ orBits) + ((orBits & andBits) << 1);
        currentStep2 = mixed % 128;
        int mixedParity = mixed % 2;
        return name;
    }

    @Override
    public List<com.welrotec.idp.mobile.msp.c> getCertificates() {
        int step = currentStep2;
        // Equals currentStep2 + 49. An even value filters by type 219 and an odd one by type
        // 11137.
        int next = (step ^ 0x31) + ((step & 0x31) << 1);
        lastStep2 = next % 128;
        List<com.welrotec.idp.mobile.msp.c> certificates;
        int type;
        if ((next % 2 != 0 ? 70 : 59) != 70) {
            certificates = this.certificates;
            type = 219;
        } else {
            certificates = this.certificates;
            type = 11137;
        }
        List<com.welrotec.idp.mobile.msp.c> filtered = EnvelopeParser.filterByType(certificates, type);
        int current = currentStep2;
        int andBits = current & 0x6b;
        int orBits = current ^ 0x6b | andBits;
        // After filtering, lastStep2 becomes currentStep2 + 107 modulo 128, and the filtered list
        // is returned whatever the parity.
        int mixed = (andBits & orBits) + (orBits | andBits);
        lastStep2 = mixed % 128;
        int parity = mixed % 2;
        return filtered;
    }

    @Override
    public com.welrotec.idp.mobile.msp.a getContext() {
        int step = lastStep2;
        int andBits = step & 3;
        int shifted = (step ^ 3 | andBits) << 1;
        int negated = -((step | 3) & ~andBits);
        // shifted + negated equals 2(step | 3) - (step ^ 3), which is step + 3; this becomes
        // currentStep2.
        int next = ((shifted | negated) << 1) - (negated ^ shifted);
        currentStep2 = next % 128;
        int parity = next % 2;
        com.welrotec.idp.mobile.msp.a context = super.getContext();
        int previous = lastStep2;
        // Equals previous + 65 and replaces the value just stored. An odd result returns the
        // context, and an even one raises NullPointerException through throw null.
        int mixed = (previous & ~0x41 | ~previous & 0x41) - ~((previous & 0x41) << 1) - 1;
        currentStep2 = mixed % 128;
        if ((mixed % 2 == 0 ? 67 : 30) == 30) {
            return context;
        }
        try {
            throw null;
        } catch (Throwable ex) {
            throw ex;
        }
    }

    @Override
    public int getIndex() {
        int step = lastStep2;
        int xorBits = step ^ 0x77;
        int shifted = (step & 0x77 | xorBits) << 1;
        int negated = -xorBits;
        // The sum of shifted and negated is 2(step | 0x77) - (step ^ 0x77), which is step + 119.
        int next = (shifted & negated) + (shifted | negated);
        currentStep2 = next % 128;
        int parity = next % 2;
        int index = super.getIndex();
        int previous = lastStep2;
        int sum = (previous & 0x1e) + (previous | 0x1e);
        // ~sum + 2 * sum equals sum - 1, so currentStep2 ends as lastStep2 + 29 modulo 128,
        // replacing the earlier value. The index is returned in either case.
        int mixed = ~sum + ((sum & ~0) << 1);
        currentStep2 = mixed % 128;
        int mixedParity = mixed % 2;
        return index;
    }

    @Override
    public com.welrotec.idp.mobile.msp.c findSigningCertificate() {
        int step = currentStep2;
        int andBits = step & 0x43;
        int xorBits = (step | 0x43) & ~andBits;
        int carry = -(-(andBits << 1));
        // Reduces to step + 67, which is stored in lastStep2. Type 24362 is looked up regardless
        // of parity.
        int next = (xorBits & carry) + (xorBits | carry);
        lastStep2 = next % 128;
        int parity = next % 2;
        com.welrotec.idp.mobile.msp.c certificate = EnvelopeParser.findFirst(certificates, 24362);
        int current = currentStep2;
        int andNext = current & 0x6d;
        // Equals current + 109 and replaces the lastStep2 value set just before the lookup.
        int mixed = ((current | 0x6d) & ~andNext) - ~(andNext << 1) - 1;
        lastStep2 = mixed % 128;
        int mixedParity = mixed % 2;
        return certificate;
    }

    @Override
    public com.welrotec.idp.mobile.msp.c findRootCertificate() {
        try {
            int step = currentStep2;
            int sum = (step ^ 0x14) + ((step & 0x14) << 1);
            // ~sum + 2 * sum equals sum - 1, so next is step + 19. An odd value runs the
            // reflective call after the lookup of type 40759.
            int next = ~sum + ((sum & ~0) << 1);
            lastStep2 = next % 128;
            com.welrotec.idp.mobile.msp.c certificate;
            if ((next % 2 != 0 ? 92 : 13) != 13) {
                certificate = EnvelopeParser.findFirst(certificates, 40759);
                try {
                    Class<Object> target = Object.class;
                    byte key = encodedTable[0];
                    ((Integer) target.getMethod(decodeLiteral(key, key, key), null).invoke(null, null)).intValue();
                } catch (Throwable ex) {
                    try {
                        Throwable cause = ex.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw ex;
                    } catch (Throwable inner) {
                        throw inner;
                    }
                }
            } else {
                certificate = EnvelopeParser.findFirst(certificates, 40759);
            }
            int previous = lastStep2;
            // Equals lastStep2 + 33. An even result divides 34 by zero and raises
            // ArithmeticException, and an odd one returns the certificate.
            int mixed = ((previous | 0x21) << 1) - (previous ^ 0x21);
            currentStep2 = mixed % 128;
            if ((mixed % 2 == 0 ? 0 : 1) != 1) {
                try {
                    int trap = 34 / 0;
                    return certificate;
                } catch (Throwable ex) {
                    throw ex;
                }
            }
            return certificate;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rebuilds an obfuscated string from the encoded table.
    private static String decodeLiteral(byte base, int lengthKey, int offsetKey) {
        // The output length is 8 - lengthKey * 4, and the first character is base * 4 + 104. Each
        // later character adds table[tableIndex] plus 3, read before the index is incremented, so
        // the first delta comes from 4 - offsetKey * 4. A negative length raises
        // NegativeArraySizeException.
        int tableIndex = 4 - offsetKey * 4;
        byte[] table = encodedTable;
        int value = base * 4 + 104;
        int length = 8 - lengthKey * 4;
        byte[] out = new byte[length];
        int last = length - 1;
        int pos;
        if (table == null) {
            pos = 0;
            tableIndex++;
            value = last + value + 3;
        } else {
            pos = 0;
        }
        while (true) {
            out[pos] = (byte) value;
            if (pos == last) {
                // Each byte becomes a char with high byte 0, so values wrap modulo 256, as in
                // CachedTokenRecord.
                return new String(out, 0);
            }
            pos++;
            byte delta = table[tableIndex];
            tableIndex++;
            value = value + delta + 3;
        }
    }

    private static void initTable() {
        // Entry 0 is the key that both reflective branches pass to decodeLiteral.
        encodedTable = new byte[] { 0, -115, -96, -60, -10, 15, -14, -40, 41, -14, -2 };
        seed = 104;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure leaves this cast unchecked, so any throwable, checked or not, is rethrown
        // unchanged.
        throw (T) thrown;
    }
}
