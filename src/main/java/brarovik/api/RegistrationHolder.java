package brarovik.api;

import com.google.android.gms.common.api.internal.zai;

/**
 * Data class to hold a registration callback, request code and api.
 */
public final class RegistrationHolder {
  /**
   * All three fields are public and final, so they are fixed once the holder is built.
   */
  public final zai registrationCallback;
  public final int requestCode;
  public final com.google.android.gms.common.api.GoogleApi<?> api;

  /**
   * The arguments are stored as given, with no null checks.
   */
  public RegistrationHolder(zai registrationCallback,
                            int requestCode, com.google.android.gms.common.api.GoogleApi<?> api) {
    this.registrationCallback = registrationCallback;
    this.requestCode = requestCode;
    this.api = api;
  }
}
