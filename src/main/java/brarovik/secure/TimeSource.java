package brarovik.secure;

/**
 * The clock of the device.
 */
public final class TimeSource {

    private TimeSource() {
    }

    /**
     * @return the current time in milliseconds since the epoch
     */
    public static long now() {
        // Wall-clock time: it jumps when the device clock is changed, so it is not suited to
        // measuring intervals.
        return System.currentTimeMillis();
    }
}
