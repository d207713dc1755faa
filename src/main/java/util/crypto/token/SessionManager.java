package util.crypto.token;

import java.util.HashMap;
import java.util.Map;

import brarovik.runtime.Labeled;
import util.core.crypto.env.EnvironmentCheck;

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

    /** The check of the device environment that secured operations consult before they run. */
    public static EnvironmentCheck getRegistry() {
        return EnvironmentCheck.getInstance();
    }

    /** Whether the SDK has been configured, i.e. its parts have been registered. */
    public static boolean isActive() {
        SessionManager manager = getInstance();
        synchronized (manager.entries) {
            return !manager.entries.isEmpty();
        }
    }

    /** Whether the configured SDK binds fingerprints to the device identifier. */
    public static boolean isReady() {
        return isActive();
    }

    /** Whether the configured SDK is ready to read the device identifiers. */
    public static boolean isReady2() {
        return isActive();
    }

    /** The part registered under this label, or null. */
    public Object getEntry(String label) {
        synchronized (entries) {
            return entries.get(label);
        }
    }
}
