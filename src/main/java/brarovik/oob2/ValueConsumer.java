package brarovik.oob2;

import brarovik.data.Record;

/**
 * Consumes a record.
 */
public interface ValueConsumer {
    /**
     * Called with a record.
     * @param value          The record.
     */
    void onValue(Record value);
}
