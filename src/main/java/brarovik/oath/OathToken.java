package brarovik.oath;

import java.util.Set;

import brarovik.runtime.CodedException;
import brarovik.store3.Credential;
import brarovik.store3.Task;
import brarovik.types.Copyable;

/**
 * An OATH token of the native engine: its credentials (records), the key written into it and the cipher run over two
 * keys.
 */
public interface OathToken {
    int getKind();

    /**
     * Runs the token's cipher over the two keys.
     */
    void copy(Copyable from, Copyable to) throws CodedException;

    boolean isOpen() throws CodedException;

    void bind(Credential credential, Task holder) throws CodedException;

    void release(Credential credential) throws CodedException;

    String getName();

    boolean isEnabled();

    boolean contains(Credential credential) throws CodedException;

    String getLabel() throws CodedException;

    /**
     * The credentials (records) the token holds.
     */
    Set<Credential> getKeys() throws CodedException;

    void push(Copyable key) throws CodedException;
}
