/*
 * Reads the fields of a legacy OTP token container through the native ContainerStorage functions,
 * using the handle held by NativeCard. Each getter creates output holders and passes them, with
 * the handle, to one native call. It hands that call's status code to ResultChecker.check and then
 * unpacks the holder. Variable-length fields come back as a native pointer plus a length, and
 * bytes() copies them into a Java array. Fixed-size fields are written into a preallocated array
 * or an IntByReference.
 */
package brarovik.container;

import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

import brarovik.crypto.CryptoException;
import brarovik.crypto3.ConnectException;
import brarovik.storage.OtpStorageException;
import brarovik.support.ResultChecker;

import util.crypto.store.NativeCard;

/**
 * A legacy OTP token container opened in the native library: a {@link NativeCard} with the container's fields.
 */
public class Container extends NativeCard {

    /**
     * The pointer is the container handle that ContainerStorage.openContainer wrote, as passed by
     * ContainerFactory.load.
     */
    public Container(Pointer pointer) {
        super(pointer);
    }

    /** @return the encrypted value, or null when there is none */
    public byte[] getEncryptedValue() throws CryptoException, OtpStorageException, ConnectException {
        // The native call fills data with a pointer to the value bytes and fills length with their
        // count.
        PointerByReference data = new PointerByReference();
        IntByReference length = new IntByReference();
        // The status code goes to ResultChecker before bytes() reads the pointer and the length.
        ResultChecker.check(ContainerStorage.INSTANCE.readValue(getHandle(), data, length));
        return bytes(data, length);
    }

    public int getValueFormat() throws CryptoException, OtpStorageException, ConnectException {
        IntByReference format = new IntByReference();
        ResultChecker.check(ContainerStorage.INSTANCE.readValueFormat(getHandle(), format));
        return format.getValue();
    }

    public byte[] getIdentifier() throws CryptoException, OtpStorageException, ConnectException {
        PointerByReference data = new PointerByReference();
        IntByReference length = new IntByReference();
        ResultChecker.check(ContainerStorage.INSTANCE.readIdentifier(getHandle(), data, length));
        return bytes(data, length);
    }

    /** @return the serialized {@link brarovik.auth.AuthenticationData}; its first byte is the auth mode */
    public byte[] getAuthData() throws CryptoException, OtpStorageException, ConnectException {
        PointerByReference data = new PointerByReference();
        IntByReference length = new IntByReference();
        ResultChecker.check(ContainerStorage.INSTANCE.readAuthData(getHandle(), data, length));
        return bytes(data, length);
    }

    public byte getEntryType() throws CryptoException, OtpStorageException, ConnectException {
        // This one-element array receives the single byte that the native call writes, and out[0]
        // is returned.
        byte[] out = new byte[1];
        ResultChecker.check(ContainerStorage.INSTANCE.readEntryType(getHandle(), out));
        return out[0];
    }

    public byte getTypeCode() throws CryptoException, OtpStorageException, ConnectException {
        // This getter uses the same one-byte pattern as getEntryType, calling a different native
        // reader.
        byte[] out = new byte[1];
        ResultChecker.check(ContainerStorage.INSTANCE.readTypeCode(getHandle(), out));
        return out[0];
    }

    public int getDigitCount() throws CryptoException, OtpStorageException, ConnectException {
        // IntByReference starts at 0, so the result is 0 if the native call writes nothing.
        IntByReference count = new IntByReference();
        ResultChecker.check(ContainerStorage.INSTANCE.readDigitCount(getHandle(), count));
        return count.getValue();
    }

    /** @return the format version: major, minor, revision */
    public byte[] getVersion() throws CryptoException, OtpStorageException, ConnectException {
        // The three bytes are returned exactly as written: major, minor, revision. For example,
        // {1, 2, 0} means 1.2.0.
        byte[] out = new byte[3];
        ResultChecker.check(ContainerStorage.INSTANCE.readVersion(getHandle(), out));
        return out;
    }

    /**
     * Copies length bytes from the start of the native pointer into a new Java array. A null
     * pointer gives null and the length is ignored. A non-null pointer with length 0 gives an
     * empty array.
     */
    static byte[] bytes(PointerByReference data, IntByReference length) {
        Pointer p = data.getValue();
        return p == null ? null : p.getByteArray(0, length.getValue());
    }
}
