package brarovik.api;

import androidx.annotation.NonNull;
import brarovik.auth.CallbackMethod;
import brarovik.annotation.ApiMarker;

/**
 * Provides callbacks for a failed attempt to connect the client to the service.
 */
@ApiMarker
public interface OnConnectionFailedListener {
  /**
   * Called when there was an error connecting the client to the service.
   *
   * @param result information on the error that occurred.
   */
  @CallbackMethod
  @ApiMarker
  void onConnectionFailed(@NonNull com.google.android.gms.common.ConnectionResult result);
}
