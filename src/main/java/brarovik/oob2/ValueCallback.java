package brarovik.oob2;

import brarovik.data.Record;

/**
 * Receives a record.
 */
public interface ValueCallback {
    /**
     * Called with a record.
     * @param value          The record.
     */
    void onValue(Record value);
}
