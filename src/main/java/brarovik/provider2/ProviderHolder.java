/*
 * Supplies one session store per process, made on first use, that keeps each session's values in a
 * map in memory. Every store method is synchronized on the store, so inserts, updates, loads and
 * deletes never interleave. Values go in and come out as fresh maps with their byte arrays cloned,
 * and the arrays that a replaced or deleted session held are zeroed before being dropped.
 */
package brarovik.provider2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import brarovik.runtime.ServiceException;

/**
 * Holds the session store used when none is given: one store in memory for the process.
 */
public final class ProviderHolder {

    private static SessionStore instance;

    private ProviderHolder() {
    }

    /**
     * @return the store in memory, made on first use
     */
    public static synchronized SessionStore getInstance() {
        // The method is synchronized, so concurrent first callers still create just one store.
        if (instance == null) {
            instance = new MemoryStore();
        }
        return instance;
    }

    /**
     * Session values kept in a map in memory. Byte arrays are copied in and out, and zeroed when replaced
     * or deleted.
     */
    private static final class MemoryStore implements SessionStore {

        /**
         * Maps a session id to the store's private copy of its values.
         */
        private final Map<Long, Map> sessions = new HashMap<>();

        @Override
        public synchronized boolean exists(long sessionId) {
            return sessions.containsKey(sessionId);
        }

        @Override
        public synchronized void insert(long sessionId, Map values) throws ServiceException {
            if (sessions.containsKey(sessionId)) {
                throw new ServiceException("Session " + sessionId + " already stored");
            }
            sessions.put(sessionId, copyOf(values));
        }

        @Override
        public synchronized void update(long sessionId, Map values) throws ServiceException {
            Map old = sessions.get(sessionId);
            if (old == null) {
                throw new ServiceException("Session " + sessionId + " not stored");
            }
            sessions.put(sessionId, copyOf(values));
            // The old map is the store's own copy and is never handed out, so zeroing it cannot
            // touch a caller's arrays.
            wipe(old);
        }

        @Override
        public synchronized Map load(long sessionId) throws ServiceException {
            Map values = sessions.get(sessionId);
            if (values == null) {
                throw new ServiceException("Session " + sessionId + " not stored");
            }
            // Returns a copy, so a caller that clears its result leaves the stored arrays intact.
            return copyOf(values);
        }

        @Override
        public synchronized void delete(long sessionId) {
            Map old = sessions.remove(sessionId);
            if (old != null) {
                wipe(old);
            }
        }

        @SuppressWarnings("unchecked")
        private static Map copyOf(Map values) {
            Map copy = new HashMap();
            for (Object o : values.entrySet()) {
                Map.Entry e = (Map.Entry) o;
                Object value = e.getValue();
                // Only byte[] values are cloned; any other value object is shared with the source
                // map.
                copy.put(e.getKey(), value instanceof byte[] ? ((byte[]) value).clone() : value);
            }
            return copy;
        }

        private static void wipe(Map values) {
            for (Iterator it = values.values().iterator(); it.hasNext(); ) {
                Object value = it.next();
                if (value instanceof byte[]) {
                    Arrays.fill((byte[]) value, (byte) 0);
                }
            }
            values.clear();
        }
    }
}
