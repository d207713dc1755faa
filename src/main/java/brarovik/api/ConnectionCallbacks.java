package brarovik.api;

import android.os.Bundle;

import brarovik.annotation.Nullable2;
import brarovik.auth.CallbackMethod;
import brarovik.annotation.ApiMarker;

/**
 * Callbacks for connection state notifications.
 */
@ApiMarker
public interface ConnectionCallbacks {
  /**
   * Called when a connection is established.
   *
   * @param connectionHint additional information about the connection.
   */
  @CallbackMethod
  @ApiMarker
  void onConnected(@Nullable2 Bundle connectionHint);

  /**
   * Called when the connection has been suspended.
   *
   * @param cause The reason for the connection suspension.
   */
  @CallbackMethod
  @ApiMarker
  void onConnectionSuspended(int cause);
}
