/*
 * Bundles the register and unregister methods for one listener with a completion Runnable. All
 * three fields are public and final, and they are set once in the constructor, so an instance
 * cannot be changed after creation.
 */
package brarovik.api;

import androidx.annotation.NonNull;

/**
 * Data class to hold registered listener information.
 */
public final class ListenerRegistration {
  public final com.google.android.gms.common.api.internal.RegisterListenerMethod<com.google.android.gms.common.api.Api.AnyClient, ?> registerMethod;
  public final com.google.android.gms.common.api.internal.UnregisterListenerMethod<com.google.android.gms.common.api.Api.AnyClient, ?> unregisterMethod;
  /**
   * Marked non-null in the constructor. Pass a Runnable with an empty run, such as
   * NoOpRunnable.INSTANCE, when nothing should happen on completion.
   */
  public final Runnable onComplete;

  public ListenerRegistration(@NonNull com.google.android.gms.common.api.internal.RegisterListenerMethod<com.google.android.gms.common.api.Api.AnyClient,
      ?> registerMethod,
        @NonNull com.google.android.gms.common.api.internal.UnregisterListenerMethod<com.google.android.gms.common.api.Api.AnyClient,
            ?> unregisterMethod,
        @NonNull Runnable onComplete) {
    this.registerMethod = registerMethod;
    this.unregisterMethod = unregisterMethod;
    this.onComplete = onComplete;
  }
}
