/*
 * Tracks whether data collection is enabled. The value is resolved at construction from a stored
 * preference, then from the app manifest's meta-data, and otherwise defaults to true.
 * setDataCollectionEnabled persists or clears the preference and publishes a FeatureFlag event on
 * the supplied bus only when the effective value changes. Reads and writes of the flag are
 * synchronized on the instance.
 */
package brarovik.datacollection;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.VisibleForTesting;
import androidx.core.content.ContextCompat;

import com.google.firebase.events.Event;
import com.google.firebase.events.Publisher;

public class DataCollectionSettings {
  private static final String PREFS_NAME_PREFIX = "com.google.firebase.common.prefs:";
  @VisibleForTesting public static final String DATA_COLLECTION_KEY =
          "firebase_data_collection_default_enabled";
  private final Context context;
  private final SharedPreferences prefs;
  private final Publisher eventBus;
  private boolean dataCollectionEnabled;

  public DataCollectionSettings(Context context, String prefsName, Publisher eventBus) {
    this.context = storageContext(context);
    this.prefs = this.context.getSharedPreferences(PREFS_NAME_PREFIX + prefsName, Context.MODE_PRIVATE);
    this.eventBus = eventBus;
    // Must run after prefs is assigned, because loading checks the stored preference first.
    this.dataCollectionEnabled = loadCollectionEnabled();
  }

  private static Context storageContext(Context context) {
    // On Android N and later the preferences live in device-protected storage, so they can be read
    // before the user unlocks the device.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      return context;
    }
    return ContextCompat.createDeviceProtectedStorageContext(context);
  }

  private boolean loadCollectionEnabled() {
    if (prefs.contains(DATA_COLLECTION_KEY)) {
      return prefs.getBoolean(DATA_COLLECTION_KEY, true);
    }
    return readManifestDefault();
  }

  private boolean readManifestDefault() {
    try {
      PackageManager packageManager = context.getPackageManager();
      if (packageManager != null) {
        ApplicationInfo applicationInfo =
                packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        if (applicationInfo != null) {
          Bundle metaData = applicationInfo.metaData;
          if (metaData != null && metaData.containsKey(DATA_COLLECTION_KEY)) {
            return applicationInfo.metaData.getBoolean(DATA_COLLECTION_KEY);
          }
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
      // Ignore and use default
    }
    // A null package manager, an unknown package, missing meta-data or a missing key all end here,
    // so collection defaults to enabled.
    return true;
  }

  private synchronized void applyEnabled(boolean enabled) {
    // Publishing only on a real change means that setting the same value twice sends one event,
    // not two.
    if (dataCollectionEnabled != enabled) {
      dataCollectionEnabled = enabled;
      eventBus.publish(
              new Event<>(
                      brarovik.errors2.FeatureFlag.class,
                      new brarovik.errors2.FeatureFlag(enabled)));
    }
  }

  public synchronized boolean isDataCollectionEnabled() {
    return dataCollectionEnabled;
  }

  public synchronized void setDataCollectionEnabled(Boolean enabled) {
    // Null clears the stored override, so the manifest default, or true, becomes the effective
    // value again.
    if (enabled == null) {
      prefs.edit().remove(DATA_COLLECTION_KEY).apply();
      applyEnabled(readManifestDefault());
    } else {
      boolean value = Boolean.TRUE.equals(enabled);
      prefs.edit().putBoolean(DATA_COLLECTION_KEY, value).apply();
      applyEnabled(value);
    }
  }
}
