package brarovik.apps;

import brarovik.annotation3.NonNull;

import brarovik.annotation.ApiMarker;

/**
 * Intent action, extra key and filter value for managing apps.
 */
@ApiMarker
public interface AppIntents {
  /**
   * {@code Intent} action.
   */
  @ApiMarker
  @NonNull
  static final String MANAGE_APPS_ACTION =
      "com.google.android.gms.plus.action.MANAGE_APPS";

  /**
   * Extra for the preselected filter.
   */
  @ApiMarker
  @NonNull
  static final String PRESELECTED_FILTER_EXTRA =
      "com.google.android.gms.extras.PRESELECTED_FILTER";

  /**
   * {@code int} filter value.
   */
  @ApiMarker
  static final int FILTER_TYPE = 0x0002;
}
