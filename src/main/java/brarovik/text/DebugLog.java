package brarovik.text;

import android.util.Log;

/**
 * Writes messages to the Android log: errors at level ERROR, everything else at DEBUG.
 */
public final class DebugLog {

    private DebugLog() {
    }

    /**
     * Logs the message with the simple name of the owner class as tag.
     */
    public static void log(boolean error, Class<?> owner, String message) {
        // A null owner falls back to the tag "DebugLog".
        print(error, owner == null ? DebugLog.class.getSimpleName() : owner.getSimpleName(), message);
    }

    /**
     * Logs the message under the given tag.
     */
    public static void print(boolean error, String tag, String message) {
        // String.valueOf logs a null message as the text "null" instead of failing in Log.
        if (error) {
            Log.e(tag, String.valueOf(message));
        } else {
            Log.d(tag, String.valueOf(message));
        }
    }
}
