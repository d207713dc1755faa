package brarovik.provider2;

import java.util.Map;

import brarovik.runtime.ServiceException;

/**
 * Keeps the secret values of each key session (its salt and its pass), by session id.
 * The store keeps its own copies: the maps given to it and taken from it are the caller's to clear.
 */
public interface SessionStore {

    /**
     * The keys of the values of a session.
     */
    enum codes {
        /**
         * Each constant carries a fixed sub-code: sequence 1, lastSequence 2. Reordering the
         * constants keeps them.
         */
        sequence(1),
        lastSequence(2);

        private final int subCode;

        codes(int subCode) {
            this.subCode = subCode;
        }

        /**
         * Use this, not ordinal(): sequence has ordinal 0 but sub-code 1.
         */
        public int getSubCode() {
            return subCode;
        }
    }

    /**
     * @return whether values are kept for the session
     */
    boolean exists(long sessionId) throws ServiceException;

    /**
     * Keeps the values of a new session.
     *
     * @throws ServiceException when values are already kept for the session
     */
    void insert(long sessionId, Map values) throws ServiceException;

    /**
     * Replaces the values of a session.
     *
     * @throws ServiceException when no values are kept for the session
     */
    void update(long sessionId, Map values) throws ServiceException;

    /**
     * @return a copy of the values of the session
     * @throws ServiceException when no values are kept for the session
     */
    Map load(long sessionId) throws ServiceException;

    /**
     * Clears and forgets the values of the session.
     */
    void delete(long sessionId) throws ServiceException;
}
