package brarovik.records;

import java.util.List;

import brarovik.store.AccountStore;

/**
 * The accounts of the secure store and its bound credential records: each record's name with the owner of the
 * account it is sealed under.
 */
public class RecordBackend extends AccountStore {
    /**
     * Owners are properties under this prefix plus the record name, e.g. "session.otp1".
     */
    private static final String SESSION = "session.";

    public List<String> listSessions() {
        return list(SESSION);
    }

    public synchronized String getOwner(String name) {
        // null when the record has no owner.
        return load().getProperty(SESSION + name);
    }

    public synchronized void setOwner(String name, String owner) {
        load().setProperty(SESSION + name, owner);
        store();
    }

    public synchronized void removeSession(String name) {
        // Writes back only when a key was removed, so removing an unknown name stores nothing.
        if (load().remove(SESSION + name) != null) {
            store();
        }
    }
}
