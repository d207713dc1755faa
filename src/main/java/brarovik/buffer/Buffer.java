package brarovik.buffer;

import java.util.HashMap;
import java.util.Map;

import util.crypto.store.record.RecordKey;
import util.crypto.store.record.RecordReader;
import util.crypto.store.record.RecordWriter;

/**
 * Records held in memory, read back as written (the source and sink of an in-memory EncryptedStore).
 */
public class Buffer implements RecordReader, RecordWriter {
    /**
     * A plain HashMap without synchronization: arrays are stored by reference, and a later write
     * replaces an earlier one.
     */
    private final Map<RecordKey, byte[]> records = new HashMap<>();

    @Override
    public byte[] read(RecordKey key) {
        // A key never written reads as null.
        return records.get(key);
    }

    @Override
    public void write(RecordKey key, byte[] data) {
        records.put(key, data);
    }
}
