package brarovik.channel;

import java.util.Set;

import brarovik.runtime.CodedException;
import brarovik.store3.Credential;
import brarovik.store3.Task;
import brarovik.types.Copyable;

/**
 * A token channel: its credentials (records), the key written into it and the cipher run over two keys.
 */
public interface Channel {
    String getName();

    int getCode();

    boolean isReady();

    /**
     * Answers with a boolean, unlike deliver, which reports trouble through CodedException.
     */
    boolean accept(Credential credential) throws CodedException;

    void deliver(Credential credential) throws CodedException;

    String readName() throws CodedException;

    Set<Credential> keys() throws CodedException;

    void send(Credential credential, Task holder) throws CodedException;

    boolean flush() throws CodedException;

    void register(Copyable key) throws CodedException;

    /**
     * Works on two keys, the cipher named in the interface comment.
     */
    void forward(Copyable from, Copyable to) throws CodedException;
}
