/*
 * Declares a credential store with an id and an open check. It supports storing under a Task,
 * removing, testing membership and listing credentials as a Set, and every operation may throw
 * CodedException.
 */
package brarovik.store3;

import java.util.Set;

public interface CredentialStore {

    boolean isOpen() throws brarovik.runtime.CodedException;

    void store(Credential credential, Task task) throws brarovik.runtime.CodedException;

    void remove(Credential credential) throws brarovik.runtime.CodedException;

    boolean contains(Credential credential) throws brarovik.runtime.CodedException;

    String getId() throws brarovik.runtime.CodedException;

    Set<Credential> listCredentials() throws brarovik.runtime.CodedException;

}
