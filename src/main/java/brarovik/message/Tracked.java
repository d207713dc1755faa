package brarovik.message;

/**
 * A message read from the OOB channel.
 */
public interface Tracked {
    /** The id the server tracks the message under. */
    String getTrackingId();
}
