package util.crypto.token;

import java.util.HashMap;
import java.util.Map;

import brarovik.runtime.Labeled;

/**
 * The security SDK's registry of its named parts (OOB settings, accounts and the like), each found by its label.
 */
public final class SessionManager {
    private static SessionManager instance;
    private final Map<String, Labeled> entries = new HashMap<>();

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /** Adds (or replaces) the given parts under their labels. */
    public static void registerEntries(Labeled... parts) {
        SessionManager manager = getInstance();
        synchronized (manager.entries) {
            for (Labeled part : parts) {
                manager.entries.put(part.getLabel(), part);
            }
        }
    }

    /** The part registered under this label, or null. */
    public Object getEntry(String label) {
        synchronized (entries) {
            return entries.get(label);
        }
    }
}
