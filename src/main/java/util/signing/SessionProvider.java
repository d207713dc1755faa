package util.signing;

import brarovik.errors.WrappedException;
import brarovik.session.SessionManager;

/**
 * Supplies the {@link SessionManager} used by {@link OobAuthenticator}.
 */
public interface SessionProvider {

    /**
     * Obtain the active {@link SessionManager}.
     *
     * @return the session facade
     * @throws WrappedException if the session cannot be obtained
     */
    SessionManager getSession()
            throws WrappedException;

}
