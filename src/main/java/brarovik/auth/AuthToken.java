package brarovik.auth;

import brarovik.runtime.CodedException;

/**
 * A token that can keep what opens it behind keys of the host's key store, one record per key alias.
 */
public interface AuthToken {

    /** @return whether the token holds what opens it */
    boolean isOpen();

    /** @return whether a record is kept behind the key of this alias */
    boolean contains(String keyAlias);

    /** Removes the record kept behind the key of this alias. */
    void remove(String keyAlias) throws CodedException;
}
