package brarovik.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import brarovik.annotation.ApiMarker;
import brarovik.common.VisibleForTesting;

/**
 * Holds the current root telemetry configuration.
 */
@ApiMarker
public final class TelemetryConfigManager {

  /**
   * Version 0, with both kinds of telemetry off, takes the place of a null config.
   */
  private static final RootTelemetryConfiguration defaultConfig = new RootTelemetryConfiguration(0, false, false, 0, 0);

  @Nullable
  private static TelemetryConfigManager instance;

  @Nullable
  private RootTelemetryConfiguration config;


  /**
   * Sets the telemetry configuration. A null value resets it to the default; a configuration
   * whose version is not newer than the current one is ignored.
   */
  @VisibleForTesting
  public final synchronized void setConfig(@Nullable RootTelemetryConfiguration config) {
    // A null config always resets to the default, even when the stored version is newer.
    if (config == null) {
      this.config = defaultConfig;
      return;
    }

    // Only a strictly greater version replaces the stored one, so equal or older updates are
    // dropped.
    if (this.config == null || this.config.getVersion() < config.getVersion()) {
      this.config = config;
    }
  }

  /**
   * Make constructor private, forcing users to acquire the singleton via
   * {@link TelemetryConfigManager#getInstance}
   */
  private TelemetryConfigManager() {}

  @NonNull
  @ApiMarker
  public static synchronized TelemetryConfigManager getInstance() {
    // Created on first use; because the method is synchronized, two threads cannot make two
    // instances.
    if (instance == null) {
      instance = new TelemetryConfigManager();
    }
    return instance;
  }

  /**
   * Returns the telemetry configuration once set.
   * @return the telemetry configuration.
   */
  @Nullable
  @ApiMarker
  public RootTelemetryConfiguration getConfig() {
    // Not synchronized, and null until setConfig has been called once.
    return config;
  }

}
