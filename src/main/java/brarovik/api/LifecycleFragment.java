/*
 * Declares a host that stores lifecycle callbacks under string keys and exposes its activity, its
 * created and destroyed state, and activity launching for results.
 */
package brarovik.api;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import androidx.annotation.NonNull;
import brarovik.annotation.Nullable2;
import brarovik.annotation.ApiMarker;

/**
 * Host that keeps lifecycle callbacks.
 */
@ApiMarker
public interface LifecycleFragment {
  @ApiMarker
  boolean isCreated();

  @ApiMarker
  void addCallback(@NonNull String key, @NonNull LifecycleCallback parcel);

  /**
   * May return null. The type argument lets the caller receive the stored callback already typed.
   */
  @Nullable2
  @ApiMarker
  <T extends LifecycleCallback> T getCallbackOrNull(@NonNull String key, @NonNull Class<T> type);

  /**
   * May return null, so callers must check the result before using the activity.
   */
  @Nullable2
  @ApiMarker
  Activity getHostActivity();

  @ApiMarker
  boolean isDestroyed();

  @ApiMarker
  void startActivityForResult(@NonNull Intent currentChooseIntent, int i);
}
