package brarovik.entry;

/**
 * The clock that key exchange messages are stamped with.
 */
public final class TimeSource {

    private TimeSource() {
    }

    /** The current time in milliseconds since the epoch. */
    public static long currentTime() {
        // Wall-clock time; it can jump if the system clock is changed.
        return System.currentTimeMillis();
    }
}
