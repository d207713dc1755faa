/*
 * Adapts a PendingResult to the OptionalPendingResult interface by forwarding each call to the
 * wrapped BasePendingResult. The constructor casts its argument, so only BasePendingResult
 * instances can be wrapped. isDone reports the wrapped result's readiness, and get depends on that
 * check having passed.
 */
package brarovik.api;

import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.concurrent.TimeUnit;

import androidx.annotation.NonNull;
import brarovik.annotation.ApiMarker;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.ResultTransform;
import com.google.android.gms.common.api.TransformedResult;

@ApiMarker
public final class WrappedPendingResult<R extends Result> extends OptionalPendingResult<R> {
  private final BasePendingResult<R> pendingResult;

  public WrappedPendingResult(@NonNull PendingResult<R> pendingResult) {
    // Any PendingResult that is not a BasePendingResult fails here with ClassCastException.
    this.pendingResult = (BasePendingResult<R>) pendingResult;
  }

  @Override
  @NonNull
  public final R await() {
    return pendingResult.await();
  }

  @Override
  @NonNull
  public final R await(long time, @NonNull TimeUnit units) {
    return pendingResult.await(time, units);
  }

  @Override
  public final void cancel() {
    pendingResult.cancel();
  }

  @Override
  @NonNull
  public final R get() {
    // get throws IllegalStateException until the wrapped result is ready, so callers should test
    // isDone first.
    if (!pendingResult.isReady()) {
      throw new IllegalStateException(
          "Result is not available. Check that isDone() returns true before calling get().");
    }
    // Because readiness was just confirmed, this zero-millisecond timed await hands back the
    // existing result without waiting.
    return pendingResult.await(0L, TimeUnit.MILLISECONDS);
  }

  @Override
  public final boolean isCanceled() {
    return pendingResult.isCanceled();
  }

  @Override
  public final boolean isDone() {
    // Readiness comes straight from isReady, and this value decides whether get succeeds or
    // throws.
    return pendingResult.isReady();
  }

  @Override
  public final void setResultCallback(@NonNull ResultCallback<? super R> callback) {
    pendingResult.setResultCallback(callback);
  }

  @Override
  public final void setResultCallback(@NonNull ResultCallback<? super R> callback, long time, @NonNull TimeUnit units) {
    pendingResult.setResultCallback(callback, time, units);
  }

  @Override
  @NonNull
  public final <S extends Result> TransformedResult<S> then(
      @NonNull ResultTransform<? super R,
          ? extends S> transform) {
    return pendingResult.then(transform);
  }

  @Override
  public final void addStatusListener(@NonNull PendingResult.StatusListener statusListener) {
    pendingResult.addStatusListener(statusListener);
  }
}
