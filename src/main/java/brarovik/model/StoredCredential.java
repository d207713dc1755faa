package brarovik.model;

import brarovik.runtime.CodedException;
import brarovik.store3.Credential;

/**
 * A credential kept in a store that files it under its container's identifier.
 */
public interface StoredCredential extends Credential {

    /**
     * The store that must be told when the container's identifier changes.
     */
    Store getStore();

    interface Store {
        /** Files the credential under the container's new (encoded) identifier. */
        void updateIdentifier(String identifier) throws CodedException;
    }
}
