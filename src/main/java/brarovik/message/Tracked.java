package brarovik.message;

/**
 * A message read from the OOB channel.
 */
public interface Tracked {
}
