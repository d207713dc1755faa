package brarovik.container;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

import util.memory2.NativeBridge;

/**
 * Binding of the native "idp-shared" functions of the legacy OTP token containers, one container per token id.
 * Each returns a status code (0 for success, see {@link brarovik.support.ResultChecker}); values are written to the
 * given arrays or references. Initializing this interface loads the library.
 */
public interface ContainerStorage extends Library {
    /**
     * Loaded the first time the interface is used. If the library cannot be found, that first use
     * fails with an error, not a checked exception.
     */
    ContainerStorage INSTANCE = Native.load("idp-shared", ContainerStorage.class);

    /** Registers the callback the library asks for device fingerprint bindings. */
    int register(NativeBridge.Callbacks.NativeCallback callback);

    /** Stores the authentication data of container {@code id} with its key (of {@code keyLength} bytes). */
    int storeValue(String id, byte[] authData, byte[] key, int keyLength);

    /** Stores a secret with the authentication data and fingerprint source it is bound to; -1 lengths for none. */
    int storeSignedValue(String id, byte[] secret, int secretLength, byte[] authData, byte[] source, int sourceLength);

    /**
     * On success the opened container's pointer is written to the container reference.
     */
    int openContainer(String id, PointerByReference container);

    int openRecord(String id, PointerByReference record);

    /** Releases the container of a record opened by {@link #openRecord}. */
    int releaseRecord(Pointer record);

    int countKeys(Pointer record, IntByReference count);

    /**
     * data receives a native pointer and length its byte count; Container.bytes copies them.
     */
    int readValue(Pointer container, PointerByReference data, IntByReference length);

    int readValueFormat(Pointer container, IntByReference format);

    int readIdentifier(Pointer container, PointerByReference data, IntByReference length);

    int readAuthData(Pointer container, PointerByReference data, IntByReference length);

    /**
     * out needs room for at least one byte.
     */
    int readEntryType(Pointer container, byte[] out);

    int readTypeCode(Pointer container, byte[] out);

    int readDigitCount(Pointer container, IntByReference count);

    /** The container's format version, three bytes. */
    int readVersion(Pointer container, byte[] out);

    /** Decrypts a container value of the given format. */
    int decryptValue(int mode, byte[] data, int length, int format, PointerByReference out, IntByReference outLength);
}
