/*
 * Extends TokenRecord as a CachedEnvelope. Its getters return the superclass values, and its
 * certificate finders pick a type code and pass it, with the inherited certificates list, to
 * EnvelopeParser.findFirst. Every accessor first advances the static counters lastStep3 and
 * currentStep3, which all instances share, and several use the parity of the new value to choose a
 * branch. Depending on that branch, a call may return normally, raise NullPointerException through
 * throw null, or decode a method name with decodeShortKey and invoke it reflectively on Object.
 * Because the counters are static, the branch a call takes depends on every earlier call on any
 * instance.
 */
package util.envelope;

import java.util.List;

import brarovik.envelope.CachedEnvelope;

public class CachedTokenRecord extends TokenRecord implements CachedEnvelope {
    /**
     * Holds the byte deltas that decodeShortKey reads. It stays null until the static initializer
     * runs initTable, which happens before any instance can be built.
     */
    private static byte[] encodedTable = null;
    private static int seed;
    /**
     * lastStep3 and currentStep3 are written by the accessors below, and each write is reduced
     * modulo 128. The initializer starts them at 0 and 1.
     */
    private static int lastStep3;
    private static int currentStep3;

    static {
        initTable();
        lastStep3 = 0;
        currentStep3 = 1;
    }

    /**
     * Passes every argument unchanged to TokenRecord, so the constructor check there on context
     * and name applies here too.
     */
    public CachedTokenRecord(com.welrotec.idp.mobile.msp.a context, int index, int version, String name, long timestamp, List<com.welrotec.idp.mobile.msp.c> certificates, int flags, int limit) {
        super(context, index, version, name, timestamp, certificates, flags, limit);
    }

    @Override
    public int getVersion() {
        try {
            int step = lastStep3;
            // Doubling (a | b) and subtracting (a ^ b) gives a + b, so next is step + 0x41. From
            // the initial lastStep3 of 0 that is 65, which is odd, so the else branch returns
            // super.getVersion() and currentStep3 becomes 65.
            int next = ((step | 0x41) << 1) - (step ^ 0x41);
            currentStep3 = next % 128;
            int version;
            // An even next takes this branch. The version is read first, then a method name
            // decoded from encodedTable is looked up on Object and invoked with no receiver and no
            // arguments.
            if ((next % 2 == 0 ? 50 : 30) != 30) {
                version = super.getVersion();
                try {
                    Class<Object> target = Object.class;
                    byte key = (byte) (encodedTable[10] + 1);
                    byte nextKey = (byte) (key + 1);
                    ((Integer) target.getMethod(decodeShortKey(key, nextKey, nextKey), null).invoke(null, null)).intValue();
                } catch (Throwable ex) {
                    // Unwraps the cause carried by a reflective failure, such as an
                    // InvocationTargetException, so the caller sees the underlying throwable. When
                    // there is no cause, the original is rethrown.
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
                version = super.getVersion();
            }
            return version;
        } catch (Throwable thrown) {
            // sneakyThrow lets checked throwables from the reflective path leave getVersion, which
            // declares none.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public long getTimestamp() {
        int step = lastStep3;
        // The expression equals step + 0x36 - 1, that is step + 53. From lastStep3 = 0 it gives
        // 53, which is odd, so the timestamp is read. mixed is then 156, lastStep3 becomes 28, and
        // because 156 is even the timestamp is returned.
        int next = (step ^ 0x36) + ((step & 0x36) << 1) - 1;
        currentStep3 = next % 128;
        int parity = next % 2;
        int zero = 0;
        if ((parity == 0 ? 0 : 1) != 0) {
            long timestamp = super.getTimestamp();
            int mixed = currentStep3 + 104 - 1;
            lastStep3 = mixed % 128;
            if ((mixed % 2 != 0 ? 1 : zero) != 1) {
                return timestamp;
            }
            // Reached when mixed is odd. throw null raises NullPointerException, which the catch
            // passes straight on.
            try {
                throw null;
            } catch (Throwable ex) {
                throw ex;
            }
        }
        // An even next still calls the superclass getter, then ends in the same
        // NullPointerException.
        super.getTimestamp();
        try {
            throw null;
        } catch (Throwable ex) {
            throw ex;
        }
    }

    @Override
    public com.welrotec.idp.mobile.msp.c findCertificateAt() {
        int step = currentStep3;
        int andBits = step & 0x39;
        // andBits - ~x - 1 equals andBits + x, and with x equal to step | 0x39 the result is step
        // + 0x39. From currentStep3 = 1 that is 58, which is even, so type 212 is used; an odd
        // value would select 2867.
        int next = andBits - ~(step ^ 0x39 | andBits) - 1;
        lastStep3 = next % 128;
        List<com.welrotec.idp.mobile.msp.c> certificates;
        int type;
        if ((next % 2 != 0 ? 1 : 0) != 1) {
            certificates = this.certificates;
            type = 212;
        } else {
            certificates = this.certificates;
            type = 2867;
        }
        // The list is the public certificates field inherited from TokenRecord.
        com.welrotec.idp.mobile.msp.c certificate = EnvelopeParser.findFirst(certificates, type);
        int current = currentStep3;
        int andNext = current & 0x75;
        // Equals current + 0x75. The result only sets lastStep3 and does not change the returned
        // certificate.
        int mixed = andNext - ~-(-(current ^ 0x75 | andNext)) - 1;
        lastStep3 = mixed % 128;
        int mixedParity = mixed % 2;
        return certificate;
    }

    @Override
    public String getName() {
        try {
            int step = currentStep3;
            // (a & b) + (a | b) equals a + b, so next is step + 45. An odd value sets marker to 9,
            // and that branch runs the reflective call after reading the name.
            int next = (step & 0x2d) + (step | 0x2d);
            lastStep3 = next % 128;
            int marker = next % 2 != 0 ? 9 : 68;
            int one = 1;
            String name;
            if (marker != 9) {
                name = super.getName();
            } else {
                name = super.getName();
                try {
                    Class<Object> target = Object.class;
                    byte key = (byte) (encodedTable[10] + 1);
                    byte nextKey = (byte) (key + 1);
                    ((Integer) target.getMethod(decodeShortKey(key, nextKey, nextKey), null).invoke(null, null)).intValue();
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
            }
            int previous = lastStep3;
            int andBits = previous & 0x29;
            int orBits = previous ^ 0x29 | andBits;
            // orBits is previous | 0x29, so this equals previous + 0x29. An odd result returns the
            // name, and an even one ends in NullPointerException from throw null.
            int mixed = (andBits & orBits) + (orBits | andBits);
            currentStep3 = mixed % 128;
            if ((mixed % 2 == 0 ? 0 : one) != 0) {
                return name;
            }
            try {
                throw null;
            } catch (Throwable ex) {
                throw ex;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public com.welrotec.idp.mobile.msp.a getContext() {
        try {
            // An even next runs the reflective call after reading the context; an odd one returns
            // the context directly.
            int next = lastStep3 + 25;
            currentStep3 = next % 128;
            com.welrotec.idp.mobile.msp.a context;
            if ((next % 2 == 0 ? 0 : 1) != 1) {
                context = super.getContext();
                try {
                    Class<Object> target = Object.class;
                    byte key = (byte) (encodedTable[10] + 1);
                    byte nextKey = (byte) (key + 1);
                    ((Integer) target.getMethod(decodeShortKey(key, nextKey, nextKey), null).invoke(null, null)).intValue();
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
                context = super.getContext();
            }
            return context;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public int getIndex() {
        try {
            int step = lastStep3;
            int andBits = step & 0x79;
            // The sum is step + 121. An odd value returns the index directly, and an even one runs
            // the reflective call after reading it.
            int next = andBits + (step ^ 0x79 | andBits);
            currentStep3 = next % 128;
            int index;
            if ((next % 2 == 0 ? 58 : 54) != 58) {
                index = super.getIndex();
            } else {
                index = super.getIndex();
                try {
                    Class<Object> target = Object.class;
                    byte key = (byte) (encodedTable[10] + 1);
                    byte nextKey = (byte) (key + 1);
                    ((Integer) target.getMethod(decodeShortKey(key, nextKey, nextKey), null).invoke(null, null)).intValue();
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
            }
            return index;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public com.welrotec.idp.mobile.msp.c findIssuerCertificate() {
        // With next set to currentStep3 + 113, an even value selects type 213 and an odd one
        // selects 14055. No second counter update follows.
        int next = currentStep3 + 114 - 1;
        lastStep3 = next % 128;
        List<com.welrotec.idp.mobile.msp.c> certificates;
        int type;
        if ((next % 2 != 0 ? 40 : 16) != 40) {
            certificates = this.certificates;
            type = 213;
        } else {
            certificates = this.certificates;
            type = 14055;
        }
        return EnvelopeParser.findFirst(certificates, type);
    }

    @Override
    public com.welrotec.idp.mobile.msp.c findSubjectCertificate() {
        int step = lastStep3;
        int andBits = step & 0xd;
        // Reduces to step + 13. An even value selects type 3210 and an odd one selects 214.
        int next = andBits - ~(step ^ 0xd | andBits) - 1;
        currentStep3 = next % 128;
        List<com.welrotec.idp.mobile.msp.c> certificates;
        int type;
        if ((next % 2 == 0 ? 0 : 1) != 1) {
            certificates = this.certificates;
            type = 3210;
        } else {
            certificates = this.certificates;
            type = 214;
        }
        return EnvelopeParser.findFirst(certificates, type);
    }

    @Override
    public com.welrotec.idp.mobile.msp.c findTrustCertificate() {
        // An even next, computed as lastStep3 + 31, selects type 573, and an odd one selects 215.
        int next = lastStep3 + 32 - 1;
        currentStep3 = next % 128;
        List<com.welrotec.idp.mobile.msp.c> certificates;
        int type;
        if ((next % 2 == 0 ? 0 : 1) != 1) {
            certificates = this.certificates;
            type = 573;
        } else {
            certificates = this.certificates;
            type = 215;
        }
        com.welrotec.idp.mobile.msp.c certificate = EnvelopeParser.findFirst(certificates, type);
        // Recomputed from lastStep3, which this method leaves unchanged, so currentStep3 ends as
        // lastStep3 + 57 modulo 128.
        int mixed = lastStep3 + 58 - 0 - 1;
        currentStep3 = mixed % 128;
        int parity = mixed % 2;
        return certificate;
    }

    private static void initTable() {
        // Entry 10 is the source of the key that every reflective branch passes to decodeShortKey.
        encodedTable = new byte[] { 28, 18, 120, 110, -10, 15, -14, -40, 41, -14, -2 };
        seed = 251;
    }

    // Rebuilds an obfuscated string from the encoded table.
    private static String decodeShortKey(short offsetKey, byte lengthKey, short base) {
        byte[] table = encodedTable;
        // The output length is lengthKey * 2 + 8, and the first character is 104 - base * 3. Each
        // later character adds the next table byte plus 3. tableIndex is advanced before each
        // read, so the first delta comes from offsetKey + 5.
        int length = lengthKey * 2 + 8;
        int tableIndex = offsetKey + 4;
        int value = 104 - base * 3;
        byte[] out = new byte[length];
        int last = length - 1;
        int pos;
        if (table == null) {
            value = last + tableIndex + 3;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            tableIndex++;
            out[pos] = (byte) value;
            if (pos == last) {
                // The String(byte[], int) constructor builds each char from high byte 0 and the
                // low 8 bits of the stored byte, so each value wraps modulo 256.
                return new String(out, 0);
            }
            byte delta = table[tableIndex];
            pos++;
            value = value + delta + 3;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type variable T is erased, so nothing is checked at run time, and T is
        // inferred as an unchecked type at each call. The declared RuntimeException return type
        // lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
