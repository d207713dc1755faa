package brarovik.auth;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import brarovik.annotation.ApiMarker;

/**
 * Looks up string resources by name in the package that holds the library's resources.
 */
@ApiMarker
public class ResourceStringLookup {

  private final Resources resources;
  private final String resourcePackageName;

  public ResourceStringLookup(@NonNull Context context) {
    com.google.android.gms.common.internal.Preconditions.checkNotNull(context);
    this.resources = context.getResources();
    // The package is found from a resource id known to be in the library, so lookups by name
    // search that package and not the caller's.
    this.resourcePackageName = resources.getResourcePackageName(com.google.android.gms.common.R.string.common_google_play_services_unknown_issue);
  }

  /**
   * Returns the string resource with the specified name, or null if not found.
   */
  @Nullable
  @ApiMarker
  public String getStringByName(@NonNull String name) {
    int id = resources.getIdentifier(name, "string", resourcePackageName);
    // getIdentifier returns 0 when there is no such resource; null is returned then instead of
    // throwing.
    return id != 0 ? resources.getString(id) : null;
  }
}
