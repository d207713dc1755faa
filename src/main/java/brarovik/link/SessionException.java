package brarovik.link;

/**
 * Session failure of a remote token request.
 */
public class SessionException extends brarovik.session.SessionException {
}
