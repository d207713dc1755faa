package brarovik.oath;

import brarovik.model.Entry;

/**
 * Settings of a soft OATH token: time step, challenge format, PIN rules and the caches of the
 * native engine.
 */
public interface SoftOathSettings {

    /** How the token reads and writes its time or counter values. */
    enum TimeMode {
        DEFAULT, ALTERNATE, EXTENDED, RESTRICTED
    }

    /** The unit of a time step; NONE disables the step. */
    enum TimeUnit2 {
        NONE, FIRST, SECOND, SECONDS, MINUTES, HOURS
    }

    /** The unit of a time slot; NONE means no slot. */
    enum DurationUnit {
        NONE, SECONDS, MINUTES, HOURS
    }

    /** The alphabet of a challenge. */
    enum Strategy {
        NUMERIC, HEXADECIMAL, ALPHANUMERIC
    }

    /** The strength required of a PIN. */
    enum Level {
        NONE, LOW, MEDIUM, HIGH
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
