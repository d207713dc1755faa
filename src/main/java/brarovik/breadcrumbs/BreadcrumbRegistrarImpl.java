package brarovik.breadcrumbs;

import brarovik.annotation3.Nullable2;
import brarovik.logging.Logger;

/**
 * Never stores or calls the handler. Every registration attempt only writes one log line.
 */
public class BreadcrumbRegistrarImpl implements BreadcrumbRegistrar {

  @Override
  public void registerHandler(@Nullable2 BreadcrumbSink handler) {
    // Registration is not supported; only logs the attempt.
    Logger.getLogger().log("Could not register handler for breadcrumbs events.");
  }
}
