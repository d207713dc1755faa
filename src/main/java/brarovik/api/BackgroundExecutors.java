/*
 * Holds one shared executor, created when the class loads, whose threads come from a numbered
 * factory named GAC_Transform. getExecutor returns that same instance on every call.
 */
package brarovik.api;

import java.util.concurrent.ExecutorService;

public final class BackgroundExecutors {
  private static final ExecutorService EXECUTOR =
        com.google.android.gms.internal.base.zap.zaa()
            .zaa(new com.google.android.gms.common.util.concurrent.NumberedThreadFactory("GAC_Transform"), 1);

  public static ExecutorService getExecutor() {
    return EXECUTOR;
  }
}
