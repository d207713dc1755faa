package brarovik.breadcrumbs;

import brarovik.annotation3.Nullable2;

/**
 * Accepts a sink for breadcrumbs. The handler argument may be null.
 */
public interface BreadcrumbRegistrar {
  /**
   * Register a handler with the Breadcrumbs API.
   *
   * @param handler The {@link BreadcrumbSink} that will consume breadcrumbs.
   */
  void registerHandler(@Nullable2 BreadcrumbSink handler);
}
