package util.token.client;

import util.link.ConnectionProfile;

/**
 * The settings a {@link TokenClient} opens its native session with: those of a {@link ConnectionProfile} and the
 * session mode passed last to the native call (0 unless set).
 */
public class SessionConfig extends ConnectionProfile {
    private int mode;

    public int getMode() {
        return mode;
    }
}
