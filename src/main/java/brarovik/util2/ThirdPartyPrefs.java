/*
 * Keeps records of documents that third-party apps sent for confirmation, plus a set of
 * notification ids. An encrypted preferences file holds the set of known package names and the
 * notification ids. Each package gets its own plain preferences file, named after the package,
 * holding one document context id, action name, URL scheme and confirmation type. Every public
 * method reaches the encrypted file through getEncryptedPrefs, which first moves any values left
 * in the older plain shared file into it. Stored string sets are replaced with new copies rather
 * than edited in place.
 */
package brarovik.util2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.dratarel.oneid.mobile.app.activity.ThirdPartyDocumentDetailsActivity;
import com.dratarel.oneid.mobile.sdk.OneIdAppLogger;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import brarovik.dto.ConfirmationEntry;
import brarovik.dto.NotificationSummary;
import androidx.annotation.NonNull;

public final class ThirdPartyPrefs {

    private static final String tag = "h";
    private static final String prefsName = "com.dratarel.oneid.mobile.app.shared_preferences";
    private static final String keyThirdPartyPackageNames = "thirdPartyPackageNames";
    private static final String keyDocumentContextId = "documentContextId";
    private static final String keyNotificationIds = "notificationIds";

    private ThirdPartyPrefs() {
        super();
    }

    /**
     * Returns a new set holding the old entries plus packageName. A null input gives a one-element
     * set, and a value already present leaves the contents unchanged. The input is not changed,
     * since sets returned by SharedPreferences must not be modified.
     */
    private static Set<String> addToSet(Set<String> contextPackageNames, String packageName) {
        List<String> list;
        if (contextPackageNames == null) {
            list = new ArrayList<>();
            list.add(packageName);
        } else {
            if (!contextPackageNames.contains(packageName)) {
                list = new ArrayList<>(contextPackageNames);
                list.add(packageName);
            } else {
                list = new ArrayList<>(contextPackageNames);
            }
        }
        return new HashSet<>(list);
    }

    /**
     * @return True if found notificationId and removed it, False otherwise
     */
    public static boolean removeNotificationId(Context context, String notificationId) {
        SharedPreferences sPrefs = getEncryptedPrefs(context);

        Set<String> ids = sPrefs.getStringSet(keyNotificationIds, new HashSet<>());

        // Returns true only when the id was stored; apply writes to disk asynchronously, but the
        // in-memory value changes at once.
        if (ids.contains(notificationId)) {
            SharedPreferences.Editor editor = sPrefs.edit();
            editor.putStringSet(keyNotificationIds, removeFromSet(ids, notificationId));
            editor.apply();
            return true;
        }
        return false;
    }

    public static void clearNotificationIds(Context context) {
        SharedPreferences sPrefs = getEncryptedPrefs(context);

        SharedPreferences.Editor editor = sPrefs.edit();
        editor.putStringSet(keyNotificationIds, new HashSet<>());
        editor.apply();
    }

    public static void removeConfirmedEntries(@NonNull Context context, NotificationSummary data) {
        SharedPreferences sPrefs = getEncryptedPrefs(context);

        // A missing set becomes an empty list, so with no packages recorded the method just writes
        // back an empty set.
        List<String> list = sPrefs.getStringSet(keyThirdPartyPackageNames, null) == null
                ? new ArrayList<>() : new ArrayList<>(sPrefs.getStringSet(keyThirdPartyPackageNames, null));
        // Iterates over a copy so that removing a package from list inside the loop does not
        // disturb the iteration.
        for (String packageName : new ArrayList<>(list)) {
            SharedPreferences packagePrefs = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
            String documentContextId = packagePrefs.getString(keyDocumentContextId, null);

            // A package counts as confirmed unless one of the summary's entries still carries its
            // document context id. For example, A with id 1 and B with id 2 against entries with
            // id 2 keeps only B. A package with no stored id always counts as confirmed, and an
            // empty summary removes every package.
            boolean isConfirmed = true;
            for (ConfirmationEntry confirmationEntry : data.getConfirmationEntries()) {
                // Entry is NOT confirmed!
                if (confirmationEntry.getId().equals(documentContextId)) {
                    isConfirmed = false;
                }
            }
            if (isConfirmed) {
                list.remove(packageName);
                // Confirmed packages lose their whole per-package file as well as their place in
                // the set.
                packagePrefs.edit().clear().apply();
            }
        }

        sPrefs.edit().putStringSet(keyThirdPartyPackageNames, new HashSet<>(list)).apply();
    }

    public static SharedPreferences getEncryptedPrefs(@NonNull Context context) {
        // Migration runs before every open; after it has run once, it finds the plain file empty
        // and returns at once.
        migratePlainPrefs(context);
        return createEncryptedPrefs(context);
    }

    private static SharedPreferences createEncryptedPrefs(@NonNull Context context) {
        SharedPreferences encryptedSharedPreferences;
        try {
            // Keys and values are encrypted with a master key created on first use in the Android
            // keystore; the file name differs from the plain one, so both files can exist side by
            // side.
            encryptedSharedPreferences = EncryptedSharedPreferences.create(
                    "com.dratarel.oneid.mobile.app.encrypted_shared_pref_data_name",
                    MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
                    context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        } catch (GeneralSecurityException | IOException e) {
            // Failures are logged and rethrown as an unchecked SecurityException, so callers never
            // receive null preferences.
            OneIdAppLogger.INSTANCE.log(tag, e, "Exception while creating EncryptedSharedPreferences!");
            throw new SecurityException(e);
        }

        return encryptedSharedPreferences;
    }

    public static Intent createDetailsIntent(@NonNull Context context,
                                             @NonNull String documentContextId) {
        SharedPreferences sPrefs = getEncryptedPrefs(context);

        Set<String> packageContextIds = sPrefs.getStringSet(keyThirdPartyPackageNames, null);

        // Null means no third-party document was ever saved; null is also returned when no package
        // holds the requested id.
        if (packageContextIds == null) {
            return null;
        }

        // The first matching package wins, and set iteration order is not defined, so if two
        // packages share an id either one may be picked.
        for (String packageName : packageContextIds) {

            SharedPreferences packagePrefs = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
            String packageDocumentContextId = packagePrefs.getString(keyDocumentContextId, null);

            // Calling equals on the non-null argument means a package with no stored id simply
            // does not match.
            if (documentContextId.equals(packageDocumentContextId)) {
                String actionName = packagePrefs.getString("actionName", null);
                String urlScheme = packagePrefs.getString("URLScheme", null);
                String confirmationEntryType = packagePrefs.getString("confirmationEntryType", null);
                Intent intent = new Intent(context, ThirdPartyDocumentDetailsActivity.class);
                intent.putExtra("documentContextId", packageDocumentContextId);
                intent.putExtra("actionName", actionName);
                intent.putExtra("URLScheme", urlScheme);
                intent.putExtra("packageName", packageName);
                intent.putExtra("confirmationEntryType", confirmationEntryType);
                return intent;
            }
        }
        return null;
    }

    // Moves all values of the old plain preferences into the encrypted ones and clears the plain ones
    private static void migratePlainPrefs(@NonNull Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        // An empty plain file means there is nothing to move, which keeps the repeated calls from
        // getEncryptedPrefs cheap.
        if (prefs.getAll().isEmpty()) {
            return;
        }

        SharedPreferences.Editor encryptedPrefsEditor = createEncryptedPrefs(context).edit();

        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            Object value = entry.getValue();
            String key = entry.getKey();

            // Copies each value with the editor method for its type; SharedPreferences stores only
            // these six kinds, so the Set cast holds strings.
            if (value instanceof Boolean) {
                encryptedPrefsEditor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                encryptedPrefsEditor.putFloat(key, (Float) value);
            } else if (value instanceof Integer) {
                encryptedPrefsEditor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                encryptedPrefsEditor.putLong(key, (Long) value);
            } else if (value instanceof String) {
                encryptedPrefsEditor.putString(key, ((String) value));
            } else if (value instanceof Set) {
                encryptedPrefsEditor.putStringSet(key, ((Set<String>) value));
            }
        }

        // Both edits are applied asynchronously; clearing the plain file makes this copy run only
        // once.
        prefs.edit().clear().apply();

        encryptedPrefsEditor.apply();
    }

    private static Set<String> removeFromSet(Set<String> set, String value) {

        // Works like addToSet: a null set gives an empty set, an absent value gives an unchanged
        // copy, and the input is never modified.
        if (set == null) {
            return new HashSet<>();
        } else {
            List<String> list;
            if (set.contains(value)) {
                list = new ArrayList<>(set);
                list.remove(value);
            } else {
                list = new ArrayList<>(set);
            }
            return new HashSet<>(list);
        }
    }

    public static void saveThirdPartyDocument(@NonNull Context context,
                                              @NonNull String packageName,
                                              @NonNull String documentContextId,
                                              @NonNull String confirmationType,
                                              @NonNull String actionName,
                                              @NonNull String urlScheme) {

        SharedPreferences sPrefs = getEncryptedPrefs(context);

        Set<String> packageNames = sPrefs.getStringSet(keyThirdPartyPackageNames, null);

        SharedPreferences.Editor editor = sPrefs.edit();

        // The package name goes into the encrypted set, while the document details go to the
        // package's own plain file; saving again for the same package overwrites its previous
        // document.
        editor.putStringSet(keyThirdPartyPackageNames, addToSet(packageNames, packageName)).apply();

        editor = context.getSharedPreferences(packageName, Context.MODE_PRIVATE).edit();
        editor.putString(keyDocumentContextId, documentContextId);
        editor.putString("actionName", actionName);
        editor.putString("URLScheme", urlScheme);
        editor.putString("confirmationEntryType", confirmationType);
        editor.apply();
    }

    public static void addNotificationId(Context context, String notificationId) {
        SharedPreferences sPrefs = getEncryptedPrefs(context);

        // Adding an id that is already stored leaves the set as it was.
        Set<String> ids = sPrefs.getStringSet(keyNotificationIds, new HashSet<>());

        SharedPreferences.Editor editor = sPrefs.edit();
        editor.putStringSet(keyNotificationIds, addToSet(ids, notificationId));
        editor.apply();
    }
}
