/*
 * Looks up session managers in a map given at construction; getConfig yields null when the id has
 * no entry.
 */
package util.auth.session2;

import java.util.Map;

import brarovik.session.SessionManager;

/**
 * The sessions of the device by session id.
 */
public class DeviceSessionClient {
    private final Map<String, SessionManager> sessions;

    public DeviceSessionClient(Map<String, SessionManager> sessions) {
        this.sessions = sessions;
    }

    public SessionManager getConfig(String sessionId) {
        return sessions.get(sessionId);
    }
}
