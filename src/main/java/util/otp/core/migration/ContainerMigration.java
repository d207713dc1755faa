package util.otp.core.migration;

import brarovik.container.Container;
import brarovik.crypto.CryptoException;
import brarovik.crypto3.ConnectException;
import brarovik.storage.OtpStorageException;

/**
 * Tells which legacy containers still file their credentials under the old identifier.
 */
public final class ContainerMigration {
    /** The first container format (minor version) whose credentials are filed under the container's identifier. */
    static final int CURRENT = 3;

    private ContainerMigration() {
    }

    public static boolean requiresUpdate(Container container) throws CryptoException, OtpStorageException, ConnectException {
        return container.getVersion()[1] < CURRENT;
    }
}
