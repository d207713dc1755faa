package brarovik.breadcrumbs;

import brarovik.annotation3.NonNull;

/**
 * Consumer of the breadcrumb strings handed to it by a BreadcrumbRegistrar.
 */
public interface BreadcrumbSink {
  /**
   * Receive a breadcrumb.
   *
   * @param instrumentedEvent The instrumented event.
   */
  void onBreadcrumb(@NonNull String instrumentedEvent);
}
