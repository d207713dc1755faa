package brarovik.logging;

import android.util.Log;

/**
 * The library's logger: messages go to the Android log under one tag.
 */
public class Logger {

    /**
     * Every message goes to the Android log at debug level under this one tag.
     */
    private static final String TAG = "FirebaseCrashlytics";

    private static final Logger DEFAULT_LOGGER = new Logger();

    public static Logger getLogger() {
        return DEFAULT_LOGGER;
    }

    public void log(String message) {
        Log.d(TAG, message);
    }
}
