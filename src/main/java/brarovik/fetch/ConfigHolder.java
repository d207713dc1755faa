package brarovik.fetch;

/**
 * Connection settings of the provisioning session; NONE and DUAL_KEY are key-exchange versions (codes of
 * {@link brarovik.keys2.KeyBundle}); INSTANCE gives the record type a parsed record has by default (1, hex);
 * defaultMode is the key exchange whose payload is posted raw (type 5, which has no record type); SYMMETRIC_KEY (4)
 * has no exchange: the key is sealed locally under a symmetric key (util.keyexchange.EncryptingChannel); UPPER_BOUND is
 * the exclusive limit of the exchange version a token request may name (defaultMode, 5, is the highest built);
 * PRIMARY and SECONDARY are the version 1 and 2 key exchanges ({@link brarovik.codec.HandshakeCodec}).
 */
public enum ConfigHolder {
    /**
     * INSTANCE and PRIMARY both carry 1, so compare the constants themselves, not their numbers,
     * to tell them apart.
     */
    DEFAULT(30000), NONE(0), DUAL_KEY(3), INSTANCE(1), defaultMode(5),
    SYMMETRIC_KEY(4), UPPER_BOUND(6), PRIMARY(1), SECONDARY(2);

    /**
     * Every getter returns this one number; it is a timeout only for DEFAULT (30000 ms, 30 s).
     */
    private final int timeoutMillis;

    ConfigHolder(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    /** @return the connect and read timeout in milliseconds */
    public int getConfig() {
        return timeoutMillis;
    }

    public int getCode() {
        return timeoutMillis;
    }

    public int getDefaultType() {
        return timeoutMillis;
    }

    public int getValue() {
        return timeoutMillis;
    }
}
