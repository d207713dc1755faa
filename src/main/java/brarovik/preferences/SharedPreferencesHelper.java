/*
 * Gives the SDK's preferences file under one fixed name, opened in private mode so only the
 * calling app can read or write it.
 */
package brarovik.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file, private to the app.
 */
public final class SharedPreferencesHelper {

    private static final String PREFERENCES_NAME = "oneid_sdk";

    private SharedPreferencesHelper() {
    }

    public static SharedPreferences getSharedPreferences(final Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
