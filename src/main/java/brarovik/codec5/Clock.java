/*
 * Supplies the current time from TimeSource as a long timestamp.
 */
package brarovik.codec5;

import brarovik.secure.TimeSource;

public class Clock {
public long getTimestamp() {
    return TimeSource.now();
}
}
