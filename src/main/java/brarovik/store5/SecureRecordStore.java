/*
 * Keeps a token container's credentials in memory, each paired with the task that holds it, in a
 * Records object looked up by ByteSource in a static weak map. Each constructor reuses the Records
 * already kept for that source or creates one, so stores over the same source share entries and
 * id. Entries keep insertion order, and each read or change locks the Records object; isOpen alone
 * asks the source itself.
 */
package brarovik.store5;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import brarovik.check.Checks;
import brarovik.crypto.CryptoException;
import brarovik.crypto3.ConnectException;
import brarovik.runtime.ServiceException;
import brarovik.storage.OtpStorageException;
import brarovik.store3.Credential;
import brarovik.store3.CredentialStore;
import brarovik.store3.Task;
import brarovik.ui.ByteSource;
import brarovik.ui.Listener;

/**
 * The OTP credentials (records) of one token container, each stored with the task that holds it. The records belong
 * to the container, so every store opened over the same container sees the same records and the same id.
 */
public class SecureRecordStore implements CredentialStore {
    /**
     * Weak keys let a source's records be dropped once nothing else refers to that source; lookups
     * use the source's equals and hashCode.
     */
    private static final Map<ByteSource, Records> TOKENS = new WeakHashMap<>();

    private final ByteSource source;
    private final Records records;

    private static final class Records {
        final String id = UUID.randomUUID().toString();
        final Map<Credential, Task> entries = new LinkedHashMap<>();
    }

    public SecureRecordStore(ByteSource source, Listener listener) {
        Checks.requireAllNonNull(source, listener);
        this.source = source;
        // Locking the map makes get-or-create one step, so two stores built at once over one
        // source end up with the same Records.
        synchronized (TOKENS) {
            Records held = TOKENS.get(source);
            if (held == null) {
                held = new Records();
                TOKENS.put(source, held);
            }
            this.records = held;
        }
    }

    /** @return whether the container of the records is ready for use */
    public boolean isOpen() throws ServiceException, CryptoException, OtpStorageException, ConnectException {
        return source.isReady();
    }

    public void store(Credential credential, Task holder) throws ConnectException {
        Checks.requireAllNonNull(credential, holder);
        synchronized (records) {
            records.entries.put(credential, holder);
        }
    }

    public void remove(Credential credential) throws ConnectException {
        Checks.requireAllNonNull(credential);
        synchronized (records) {
            records.entries.remove(credential);
        }
    }

    public boolean contains(Credential credential) throws ConnectException {
        Checks.requireAllNonNull(credential);
        synchronized (records) {
            return records.entries.containsKey(credential);
        }
    }

    public String getId() throws ConnectException {
        return records.id;
    }

    public Set<Credential> listCredentials() throws ConnectException {
        synchronized (records) {
            // Returns a copy in insertion order, so later changes to the store do not alter it.
            return new LinkedHashSet<>(records.entries.keySet());
        }
    }
}
