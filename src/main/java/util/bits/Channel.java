package util.bits;

import java.util.Hashtable;
import brarovik.net.CodedException;
import brarovik.text.DebugLog;

/**
 * Subclasses supply the mode, exchange, send, count and id lookup; the base class only holds the
 * offset, which stays -1 until something assigns it.
 */
abstract class Channel {
    public int offset = -1;

    public Channel() {
    }

    public abstract void setMode(int mode) throws CodedException;

    public abstract BitArray exchange(BitArray bitArray) throws CodedException;

    public abstract void send(BitArray bitArray, boolean flag) throws CodedException;

    public abstract int count();

    public abstract int lookupId(String name);

    public int getOffset() {
        return this.offset;
    }

    /**
     * Record is an inner class, so each instance needs an enclosing Channel; it pairs a code and
     * count, used to read a slot from a BitArray, with a table of allowed values.
     */
    public class Record {
        private static long key = -7069159167179213818L;
        private static char[] encoded = {};
        public int code;
        public int count;
        private int slot = -1;
        public String label;
        private int weight = -1;
        public Hashtable<Integer, Integer> params;

        /**
         * A null tagId leaves params empty, so a later non-optional checkParam always throws; for
         * example, tagId {7, 9} gives params {0→7, 1→9}.
         */
        public Record(int code2, int count2, String label2, int fixedLen, int[] tagId) {
            this.code = code2;
            this.count = count2;
            this.label = label2;
            this.weight = fixedLen;
            this.params = new Hashtable<>();
            if (tagId != null) {
                // each value is stored under its position in the array
                for (int index = 0; index < tagId.length; index++) {
                    this.params.put(index, tagId[index]);
                }
            }
        }

        /** Decodes a string stored XOR-masked in the encoded table. */
        private static String decode(int length, char mask, int start) {
            char[] chars = new char[length];
            for (int index = 0; index < length; index++) {
                chars[index] = (char) (encoded[start + index] ^ index * key ^ mask);
            }
            return new String(chars);
        }

        public String getLabel() {
            return this.label;
        }

        public void setSlot(int slot) {
            this.slot = slot;
        }

        public int getSlot() {
            return this.slot;
        }

        public int getCode() {
            return this.code;
        }

        /**
         * The slot is overwritten before the check, so it keeps the read value even when
         * checkParam throws; with params {0→7, 1→9}, a slot of 1 passes and 2 throws
         * CodedException code 2.
         */
        public void resolve(BitArray ba) throws CodedException {
            this.slot = ba.readInt(this.code, this.count);
            checkParam(this.slot, false);
        }

        public void logState() {
            DebugLog.log(false, getClass(), this.label + decode(5, '\0', 0).intern() + getCode() + decode(6, '\u2c6d', 5).intern() + this.count + decode(5, '\0', 11).intern() + this.slot);
        }

        public int getWeight() {
            return this.weight;
        }

        public int lookupParam(int paramKey) {
            // A key that is not stored makes get return null, and unboxing it throws
            // NullPointerException.
            return this.params.get(paramKey).intValue();
        }

        public void checkParam(int paramKey, boolean isOptional) throws CodedException {
            if (isOptional) {
                // looks the value up among the stored values, not the keys
                if (!this.params.contains(paramKey)) {
                    throw new CodedException(2, decode(15, '\ufaa5', 16).intern() + paramKey + decode(49, '\0', 31).intern() + this.label);
                }
            } else if (!this.params.containsKey(paramKey)) {
                throw new CodedException(2, decode(48, '\ue096', 80).intern() + this.label);
            }
        }
    }
}
