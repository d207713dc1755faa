package brarovik.settings;

/**
 * How a session checks the server's answers; the defaults apply when a connection gives none.
 */
public class VerifierSettings {
}
