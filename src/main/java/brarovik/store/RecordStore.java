/*
 * Joins the record reader and writer into one interface for a token's records. It narrows read and
 * write to the four checked exceptions listed, so callers handle only those.
 */
package brarovik.store;

import brarovik.crypto.CryptoException;
import brarovik.crypto3.ConnectException;
import brarovik.otp.OtpStorageException;
import brarovik.runtime.ServiceException;
import util.crypto.store.record.RecordKey;
import util.crypto.store.record.RecordReader;
import util.crypto.store.record.RecordWriter;

/**
 * A token's record storage: reads and writes records by key.
 */
public interface RecordStore extends RecordReader, RecordWriter {
    @Override
    byte[] read(RecordKey key) throws ServiceException, CryptoException, OtpStorageException, ConnectException;

    @Override
    void write(RecordKey key, byte[] data) throws ServiceException, CryptoException, OtpStorageException, ConnectException;
}
