package brarovik.event;

/**
 * The report the crypto provider sends to the token service when its integrity check fails.
 */
public class IntegrityEvent {
}
