package brarovik.request;

import brarovik.session.SessionManager;

/**
 * A request to the OOB service: the session it runs in and its bytes (the client id, or an OOB message).
 */
public class Request {
    private final SessionManager session;
    private final byte[] data;

    public Request(SessionManager session, byte[] data) {
        this.session = session;
        // The bytes are kept as given, not copied.
        this.data = data;
    }
}
