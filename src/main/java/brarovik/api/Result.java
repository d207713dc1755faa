/*
 * Pairs a DataHolder with a Status for subclasses. The one-argument constructor derives the status
 * from the holder's own status code, and release closes the holder.
 */
package brarovik.api;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

import androidx.annotation.NonNull;
import brarovik.annotation.ApiMarker;
import com.google.android.gms.common.api.Releasable;

/**
 * Result backed by a {@link DataHolder} together with its status.
 */
@ApiMarker
public abstract class Result implements Releasable, com.google.android.gms.common.api.Result {

  @NonNull
  @ApiMarker
  public final Status status;

  @NonNull
  @ApiMarker
  public final DataHolder dataHolder;

  @ApiMarker
  public Result(@NonNull DataHolder dataHolder) {
    // Builds the Status from the holder's status code. For example, a holder reporting code 7
    // yields new Status(7).
    this(dataHolder, new Status(dataHolder.getStatusCode()));
  }

  @ApiMarker
  public Result(@NonNull DataHolder dataHolder, @NonNull Status status) {
    this.status = status;
    this.dataHolder = dataHolder;
  }

  @ApiMarker
  @NonNull
  @Override
  public Status getStatus() {
    return status;
  }

  @ApiMarker
  @Override
  public void release() {
    // The null check keeps release from failing when no holder was stored.
    if (dataHolder != null) {
      dataHolder.close();
    }
  }
}
