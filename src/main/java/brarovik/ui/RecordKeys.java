package brarovik.ui;

import util.crypto.store.record.RecordKey;

/**
 * The records of a token's storage; only the secret is kept encrypted.
 */
public enum RecordKeys implements RecordKey {
    /**
     * SECRET is the single record key and the one kept encrypted.
     */
    SECRET
}
