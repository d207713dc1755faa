package brarovik.container;

import com.sun.jna.ptr.PointerByReference;

import brarovik.crypto.CryptoException;
import brarovik.crypto3.ConnectException;
import brarovik.storage.OtpStorageException;
import brarovik.support.ResultChecker;

/**
 * Opens the legacy OTP token containers and their key records by token id.
 */
public final class ContainerFactory {

    private ContainerFactory() {
    }

    public static Container load(String id) throws CryptoException, OtpStorageException, ConnectException {
        PointerByReference container = new PointerByReference();
        // A failing status throws here, so no Container ever wraps an unset pointer.
        ResultChecker.check(ContainerStorage.INSTANCE.openContainer(id, container));
        return new Container(container.getValue());
    }

    /** Same as {@link #load}. */
    public static Container find(String id) throws CryptoException, OtpStorageException, ConnectException {
        // Each call opens the container afresh; nothing is cached between calls.
        return load(id);
    }

    public static ContainerRecord findRecord(String id) throws OtpStorageException {
        PointerByReference record = new PointerByReference();
        ResultChecker.check(ContainerStorage.INSTANCE.openRecord(id, record));
        return new ContainerRecord(record.getValue());
    }

    /** @return the record whose {@link ContainerRecord#apply()} releases the container */
    public static ContainerRecord release(String id) throws OtpStorageException {
        // Only opens the record; the container is released once apply() is called on it.
        return findRecord(id);
    }
}
