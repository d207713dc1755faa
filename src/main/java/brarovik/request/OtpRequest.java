package brarovik.request;

import java.util.Set;

import brarovik.runtime.CodedException;
import brarovik.store3.Credential;
import brarovik.store3.Task;
import brarovik.types.Copyable;

/**
 * The token an OTP session is opened on: its credentials (records), the key written into it and the cipher run over
 * two keys.
 */
public interface OtpRequest {
    /**
     * Writes the key into the token.
     */
    void process(Copyable key) throws CodedException;

    int getCapacity();

    /**
     * Runs the token's cipher over the two keys.
     */
    void copy(Copyable from, Copyable to) throws CodedException;

    boolean isComplete() throws CodedException;

    void register(Credential credential, Task holder) throws CodedException;

    int getFlags();

    void remove(Credential credential) throws CodedException;

    String getName();

    boolean isEnabled();

    boolean contains(Credential credential) throws CodedException;

    String getKey() throws CodedException;

    /**
     * The credentials (records) the token holds.
     */
    Set<Credential> getEntries() throws CodedException;
}
