package brarovik.api;

import com.google.android.gms.common.api.internal.c2;

/**
 * Data class to hold a registration callback, request code and api.
 */
public final class RegistrationHolder {
  /**
   * All three fields are public and final, so they are fixed once the holder is built.
   */
  public final c2 registrationCallback;
  public final int requestCode;
  public final com.google.android.gms.common.api.d<?> api;

  /**
   * The arguments are stored as given, with no null checks.
   */
  public RegistrationHolder(c2 registrationCallback,
                            int requestCode, com.google.android.gms.common.api.d<?> api) {
    this.registrationCallback = registrationCallback;
    this.requestCode = requestCode;
    this.api = api;
  }
}
