package brarovik.api;

import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.concurrent.TimeUnit;

import brarovik.annotation.NonNull;
import brarovik.annotation.ApiMarker;
import brarovik.result.PendingStatusResult;
import brarovik.result.ResultTransformer;
import brarovik.result.StatusResult;
import brarovik.result.StatusResultCallback;
import brarovik.result.TransformedStatusResult;

@ApiMarker
public final class WrappedPendingResult<R extends StatusResult> extends PendingStatusResult<R> {
  private final BasePendingResult<R> pendingResult;

  /**
   * The cast assumes every pending result passed in is a BasePendingResult; any other
   * implementation throws ClassCastException.
   */
  public WrappedPendingResult(@NonNull com.google.android.gms.common.api.g<R> pendingResult) {
    this.pendingResult = (BasePendingResult<R>) pendingResult;
  }

  @Override
  @NonNull
  public final R await() {
    // Blocks the calling thread until a result is available.
    return pendingResult.d();
  }

  @Override
  @NonNull
  public final R await(long time, @NonNull TimeUnit units) {
    return pendingResult.e(time, units);
  }

  @Override
  public final void cancel() {
    pendingResult.f();
  }

  @Override
  @NonNull
  public final R getResult() {
    // Throws instead of blocking when the result is not ready, so callers must check isReady
    // first.
    if (!pendingResult.m()) {
      throw new IllegalStateException(
          "Result is not available. Check that isDone() returns true before calling get().");
    }
    // A zero timeout is fine here because readiness was just confirmed, so the result is returned
    // without waiting.
    return pendingResult.e(0L, TimeUnit.MILLISECONDS);
  }

  @Override
  public final boolean isCanceled() {
    return pendingResult.g();
  }

  @Override
  public final boolean isReady() {
    return pendingResult.m();
  }

  @Override
  public final void setResultCallback(@NonNull StatusResultCallback<? super R> callback) {
    // Each call is forwarded directly to the wrapped result, which handles it.
    pendingResult.h(callback);
  }

  @Override
  public final void setResultCallback(@NonNull StatusResultCallback<? super R> callback, long time, @NonNull TimeUnit units) {
    // This overload forwards the timeout along with the callback.
    pendingResult.i(callback, time, units);
  }

  @Override
  @NonNull
  public final <S extends StatusResult> TransformedStatusResult<S> then(
      @NonNull ResultTransformer<? super R,
          ? extends S> transform) {
    // The transform is applied by the wrapped result and its transformed result is returned.
    return pendingResult.j(transform);
  }

  @Override
  public final void addStatusListener(@NonNull com.google.android.gms.common.api.g.a statusListener) {
    pendingResult.c(statusListener);
  }
}
