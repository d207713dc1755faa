/*
 * Wraps an Activity as an untyped host object. Callers should check isActivity or
 * isFragmentActivity before calling the matching getter, because each getter casts without
 * checking.
 */
package brarovik.api;

import android.app.Activity;
import android.content.ContextWrapper;

import androidx.annotation.NonNull;
import brarovik.annotation.ApiMarker;

@ApiMarker
public class ActivityHost {
  private final Object host;

  public ActivityHost(@NonNull Activity activity) {
    com.google.android.gms.common.internal.Preconditions.checkNotNull(activity, "Activity must not be null");
    host = activity;
  }

  @ApiMarker
  public ActivityHost(@NonNull ContextWrapper contextWrapper) {
    // This constructor always throws UnsupportedOperationException, so the Activity constructor is
    // the only one that produces an instance.
    throw new UnsupportedOperationException();
  }

  @NonNull
  public final Activity getActivity() {
    return (Activity) host;
  }

  @NonNull
  public final androidx.fragment.app.FragmentActivity getFragmentActivity() {
    // The cast throws ClassCastException when the host is a plain Activity rather than a
    // FragmentActivity.
    return (androidx.fragment.app.FragmentActivity) host;
  }

  public final boolean isActivity() {
    return host instanceof Activity;
  }

  public final boolean isFragmentActivity() {
    return host instanceof androidx.fragment.app.FragmentActivity;
  }
}
