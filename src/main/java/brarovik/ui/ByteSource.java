package brarovik.ui;

import brarovik.crypto.CryptoException;
import brarovik.crypto3.ConnectException;
import brarovik.runtime.CodedException;
import brarovik.runtime.ServiceException;
import brarovik.storage.OtpStorageException;

/**
 * A token container read through the native library: its properties and its data.
 * <p>
 * The {@code get} methods are the names that the channels built on a container use for the
 * {@code read} methods; each one returns what its {@code read} method returns.
 */
public interface ByteSource {

    byte readByte() throws ServiceException, CryptoException, OtpStorageException, ConnectException;

    int[] readInts() throws ServiceException, CryptoException, OtpStorageException, ConnectException;

    int readStatus() throws ServiceException, CryptoException, OtpStorageException, ConnectException;

    int readFlag() throws ServiceException, CryptoException, OtpStorageException, ConnectException;

    /**
     * @return the data, or null when there is none
     */
    byte[] readBuffer() throws CodedException;

    int readCounter() throws ServiceException, CryptoException, OtpStorageException, ConnectException;

    byte[] readTriple() throws ServiceException, CryptoException, OtpStorageException, ConnectException;

    /**
     * @return the block, or null when there is none
     */
    byte[] readBlock();

    int readLength() throws ServiceException, CryptoException, OtpStorageException, ConnectException;

    /**
     * @return whether the container is ready for use
     */
    boolean isReady() throws ServiceException, CryptoException, OtpStorageException, ConnectException;

    int readSlot() throws ServiceException, CryptoException, OtpStorageException, ConnectException;

    /**
     * @return 1 or 2
     */
    byte readCode() throws ServiceException, CryptoException, OtpStorageException, ConnectException;

    int readMode() throws ServiceException, CryptoException, OtpStorageException, ConnectException;

    /**
     * The flag byte (bit 0x40 is tested by the callers): {@link #readByte()}.
     */
    default int getFlags() throws ServiceException, CryptoException, OtpStorageException, ConnectException {
        // The byte is sign-extended to int, so 0x80 to 0xFF come back negative, e.g. 0xC0 gives
        // -64. A test of bit 0x40 still works because the low eight bits are kept.
        return readByte();
    }

    /**
     * Same as {@link #getFlags()}.
     */
    default int getFlag() throws ServiceException, CryptoException, OtpStorageException, ConnectException {
        // Sign-extended the same way as getFlags.
        return readByte();
    }

    /**
     * Same as {@link #getFlags()}.
     */
    default int getKind() throws ServiceException, CryptoException, OtpStorageException, ConnectException {
        // Sign-extended the same way as getFlags.
        return readByte();
    }

    /**
     * The capacity: {@link #readLength()}.
     */
    default int getCapacity() throws ServiceException, CryptoException, OtpStorageException, ConnectException {
        return readLength();
    }

    /**
     * Same as {@link #getCapacity()}.
     */
    default int getCode() throws ServiceException, CryptoException, OtpStorageException, ConnectException {
        // getCode returns readLength, not readCode. getConnectionState and getLevel are the
        // readCode ones.
        return readLength();
    }

    /**
     * The mode of the container (1 or 2, checked by the channel that opens it): {@link #readMode()}.
     */
    default int getMode() throws ServiceException, CryptoException, OtpStorageException, ConnectException {
        // getMode, getFormat and getFormatVersion all return one value, readMode.
        return readMode();
    }

    /**
     * Same as {@link #getMode()}.
     */
    default int getFormat() throws ServiceException, CryptoException, OtpStorageException, ConnectException {
        return readMode();
    }

    /**
     * Same as {@link #getMode()}.
     */
    default int getFormatVersion() throws ServiceException, CryptoException, OtpStorageException, ConnectException {
        return readMode();
    }

    /**
     * The state of the container, 1 or 2: {@link #readCode()}.
     */
    default int getConnectionState() throws ServiceException, CryptoException, OtpStorageException, ConnectException {
        // readCode's byte is widened to int. The values 1 and 2 are unaffected.
        return readCode();
    }

    /**
     * Same as {@link #getConnectionState()}.
     */
    default int getLevel() throws ServiceException, CryptoException, OtpStorageException, ConnectException {
        return readCode();
    }

    /**
     * The type of the container: {@link #readStatus()}.
     */
    default int getType() throws ServiceException, CryptoException, OtpStorageException, ConnectException {
        // getType returns readStatus. No separate type is read.
        return readStatus();
    }
}
