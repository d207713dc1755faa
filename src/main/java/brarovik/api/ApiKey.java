/*
 * Builds a value key from an API, its options and a tag, for use in hash-based lookups. Equality
 * compares all three fields, and the hash is computed once from the same three values, so keys
 * that are equal also have equal hashes.
 */
package brarovik.api;

import androidx.annotation.NonNull;
import brarovik.annotation.Nullable2;
import brarovik.auth.ObjectHelper;

/** Identifies an API together with its options and tag. */
public final class ApiKey<O extends com.google.android.gms.common.api.Api.ApiOptions> {

  private final com.google.android.gms.common.api.Api<O> api;
  @Nullable2
  private final O options;
  @Nullable2
  private final String tag;
  private final int hash;

  private ApiKey(com.google.android.gms.common.api.Api<O> api, @Nullable2 O options, @Nullable2 String tag) {
    this.api = api;
    this.options = options;
    this.tag = tag;
    // The hash is cached here once. All three inputs are final, so the cached value stays
    // consistent with equals for the key's whole life.
    this.hash = ObjectHelper.hashObjects(api, options, tag);
  }

  /** Creates a new {@link ApiKey}. */
  @NonNull
  public static <O extends com.google.android.gms.common.api.Api.ApiOptions> ApiKey<O> of(@NonNull com.google.android.gms.common.api.Api<O> api,
                                             @Nullable2 O option, @Nullable2 String tag) {
    return new ApiKey<O>(api, option, tag);
  }

  @NonNull
  public final String getApiName() {
    return api.zad();
  }

  @Override
  public final boolean equals(@Nullable2 Object other) {
    if (other == null) {
      return false;
    }

    if (other == this) {
      return true;
    }

    // The instanceof check ignores the type parameter. Keys for differently typed APIs are
    // therefore still compared field by field rather than rejected up front.
    if (!(other instanceof ApiKey)) {
      return false;
    }

    ApiKey<?> apiKey = (ApiKey<?>) other;
    return ObjectHelper.objectsEqual(api, apiKey.api) &&
           ObjectHelper.objectsEqual(options, apiKey.options) &&
           ObjectHelper.objectsEqual(tag, apiKey.tag);
  }

  @Override
  public final int hashCode() {
    return hash;
  }
}
