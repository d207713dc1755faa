package brarovik.api;

import brarovik.annotation.NonNull;

/**
 * Data class to hold registered listener information.
 */
public final class ListenerRegistration {
  /**
   * Holds the register method and the unregister method for one listener.
   */
  public final com.google.android.gms.common.api.internal.j<com.google.android.gms.common.api.a.b, ?> registerMethod;
  public final com.google.android.gms.common.api.internal.p<com.google.android.gms.common.api.a.b, ?> unregisterMethod;
  /**
   * A run-once callback for when registration completes, required to be non-null.
   */
  public final Runnable onComplete;

  /**
   * The arguments are stored as given, with no copying or validation.
   */
  public ListenerRegistration(@NonNull com.google.android.gms.common.api.internal.j<com.google.android.gms.common.api.a.b,
      ?> registerMethod,
        @NonNull com.google.android.gms.common.api.internal.p<com.google.android.gms.common.api.a.b,
            ?> unregisterMethod,
        @NonNull Runnable onComplete) {
    this.registerMethod = registerMethod;
    this.unregisterMethod = unregisterMethod;
    this.onComplete = onComplete;
  }
}
