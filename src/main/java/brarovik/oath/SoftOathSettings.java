package brarovik.oath;

import brarovik.model.Entry;

/**
 * Settings of a soft OATH token: time step, challenge format, PIN rules and the caches of the
 * native engine.
 */
public interface SoftOathSettings {

    /** The OTP's hash function (a suite's SHA1, SHA256, SHA512), or the restricted mode; the value is the native code. */
    enum TimeMode {
        /**
         * getValue is the ordinal, so the native code follows declaration order: DEFAULT 0 to
         * RESTRICTED 3. Reordering or inserting changes it.
         */
        DEFAULT, ALTERNATE, EXTENDED, RESTRICTED;
        public int getValue() { return ordinal(); }
    }

    /** The unit of a time step or slot; NONE disables it. */
    enum TimeUnit2 {
        /**
         * The unit code is the ordinal: NONE 0, SECONDS 1, MINUTES 2, HOURS 3.
         */
        NONE, SECONDS, MINUTES, HOURS;
        public int getUnitCode() { return ordinal(); }
    }

    /** The alphabet of a challenge. */
    enum Strategy {
        /**
         * The id is the ordinal: NUMERIC 0, HEXADECIMAL 1, ALPHANUMERIC 2.
         */
        NUMERIC, HEXADECIMAL, ALPHANUMERIC;
        public int getId() { return ordinal(); }
    }

    /** The hash of the PIN sent with a challenge (NONE, SHA1, SHA256, SHA512). */
    enum Level {
        /**
         * The code is the ordinal: NONE 0 to HIGH 3.
         */
        NONE, LOW, MEDIUM, HIGH;
        public int getCode() { return ordinal(); }
    }

    void setBufferCount(int bufferCount);

    void setCapacity(int capacity);

    void setKeyLength(int keyLength);

    void setReadMode(TimeMode mode);

    void setWriteMode(TimeMode writeMode);

    void setMaxSize(int maxSize);

    void setSettings(TimeUnit2 policy, int threshold, long timeout);

    void setStrategy(Strategy strategy);

    void setLevel(Level level);

    void setPageCount(int pageCount);

    void setBlockSize(int blockSize);

    void setTtlMillis(long ttl);

    void setPrimaryPolicy(TimeMode primaryPolicy);

    void setEnabled(boolean enabled);

    void setPrimaryPolicy2(TimeUnit2 primary);

    void parse(Entry record);
}
