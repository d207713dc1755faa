/*
 * Maps a Status to an Exception by delegating to ApiExceptionUtil.fromStatus. The class keeps no
 * state between calls.
 */
package brarovik.api;

import com.google.android.gms.common.api.Status;

import androidx.annotation.NonNull;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import brarovik.annotation.ApiMarker;

@ApiMarker
public class StatusToExceptionConverter implements StatusExceptionMapper {
  @NonNull
  @Override
  public final Exception toException(@NonNull Status status) {
    return ApiExceptionUtil.fromStatus(status);
  }
}
