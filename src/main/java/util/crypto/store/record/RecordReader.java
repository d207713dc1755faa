package util.crypto.store.record;

import brarovik.crypto.CryptoException;
import brarovik.crypto3.ConnectException;
import brarovik.otp.OtpStorageException;
import brarovik.runtime.ServiceException;

/**
 * Reads the stored bytes of a record.
 */
public interface RecordReader {
    byte[] read(RecordKey key) throws ServiceException, CryptoException, OtpStorageException, ConnectException;
}
