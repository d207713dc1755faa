package util.crypto.store.record;

import brarovik.crypto.CryptoException;
import brarovik.crypto3.ConnectException;
import brarovik.otp.OtpStorageException;
import brarovik.runtime.ServiceException;

/**
 * Stores the bytes of a record.
 */
public interface RecordWriter {
    void write(RecordKey key, byte[] data) throws ServiceException, CryptoException, OtpStorageException, ConnectException;
}
