package brarovik.ui;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.ptr.PointerByReference;

import brarovik.codec5.ResultUtil;
import brarovik.crypto.CryptoException;
import brarovik.crypto3.ConnectException;
import brarovik.runtime.ServiceException;
import brarovik.storage.OtpStorageException;
import util.crypto.store.NativeCard;
import util.crypto.store.NativeHandle;

/**
 * Opens the token stored under an id through the native library: its container, read as a {@link ByteSource},
 * and its key store, a {@link Listener}. The fingerprint is the device fingerprint the token is bound to, or null.
 */
public final class TokenFactory {

    interface Lib extends Library {
        /**
         * The nested interface loads idp-shared on the first use of Lib.INSTANCE.
         */
        Lib INSTANCE = Native.load("idp-shared", Lib.class);

        int openContainer(String id, byte[] fingerprint, int length, PointerByReference container);

        int openKeyStore(String id, byte[] fingerprint, int length, PointerByReference keyStore);
    }

    private TokenFactory() {
    }

    public static ByteSource createSource(String id, byte[] fingerprint) throws ServiceException, CryptoException, OtpStorageException, ConnectException {
        PointerByReference container = new PointerByReference();
        // A null fingerprint goes down with length 0, otherwise with its full length.
        // ResultUtil.check gets the status before the returned pointer is wrapped.
        ResultUtil.check(Lib.INSTANCE.openContainer(id, fingerprint, fingerprint == null ? 0 : fingerprint.length, container));
        return new NativeCard(container.getValue());
    }

    public static Listener createListener(String id, byte[] fingerprint) throws ServiceException, CryptoException, OtpStorageException, ConnectException {
        PointerByReference keyStore = new PointerByReference();
        // Same fingerprint handling as createSource. The key store pointer is wrapped as a
        // NativeHandle and returned as the Listener.
        ResultUtil.check(Lib.INSTANCE.openKeyStore(id, fingerprint, fingerprint == null ? 0 : fingerprint.length, keyStore));
        return new NativeHandle(keyStore.getValue());
    }
}
