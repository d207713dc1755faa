package brarovik.auth;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import brarovik.annotation.ApiMarker;

/**
 * Helper functions for implementing {@link Object#equals} and {@link Object#hashCode}.
 */
@ApiMarker
public final class ObjectHelper {

  /**
   * Suppresses default constructor, ensuring non-instantiability.
   */
  private ObjectHelper() {
    throw new AssertionError("Uninstantiable");
  }

  /**
   * If arguments are both null, or have the same contents, return true.
   */
  @ApiMarker
  public static boolean bundlesEqual(@NonNull Bundle a, @NonNull Bundle b) {
    // The annotations say non-null, but nulls are still handled: two nulls are equal, and one null
    // against a bundle is not.
    if (a != null && b != null) {
      if (a.size() != b.size()) {
        return false;
      }

      Set<String> aKeys = a.keySet();
      // With equal sizes, containing all of b's keys means both key sets are the same, so a single
      // value loop is enough.
      if (!aKeys.containsAll(b.keySet())) {
        return false;
      }

      for (String key : aKeys) {
        // Values are compared with equals only; nested bundles or arrays are equal only when
        // equals says so.
        if (!objectsEqual(a.get(key), b.get(key))) {
          return false;
        }
      }

      return true;
    } else {
      return a == b;
    }
  }

  /**
   * If arguments are both null, or are equal according to {@link Object#equals}, return true.
   */
  @ApiMarker
  public static boolean objectsEqual(@Nullable Object a, @Nullable Object b) {
    // Identity covers two nulls and the same reference; after that only a null a fails, and a null
    // b is left to a.equals.
    if (a != b) {
      if (a == null) {
        return false;
      }

      if(!a.equals(b)) {
        return false;
      }
    }

    return true;
  }

  /**
   * Computes a hash of the given values via {@link Arrays#hashCode}.
   */
  @ApiMarker
  public static int hashObjects(@NonNull Object... objects) {
    // The varargs array is hashed in order, so the same values in a different order usually hash
    // differently.
    return Arrays.hashCode(objects);
  }

  /**
   * Returns a helper that builds a string like "ClassName{key=value, ...}" for the given object.
   */
  @NonNull
  @ApiMarker
  public static ToStringHelper toStringHelper(@NonNull Object instance) {
    return new ToStringHelper(instance, null);
  }

  /**
   * Helper for building toString implementations.
   */
  @ApiMarker
  public static final class ToStringHelper {
    private final Object instance;
    private final List<String> values;

    public ToStringHelper(Object instance, AccessTag ignored) {
      com.google.android.gms.common.internal.Preconditions.checkNotNull(instance);
      this.instance = instance;
      this.values = new ArrayList<>();
    }

    @NonNull
    @ApiMarker
    public ToStringHelper add(@NonNull String fieldName, @Nullable Object value) {
      List<String> values = this.values;
      com.google.android.gms.common.internal.Preconditions.checkNotNull(fieldName);
      String valueString = String.valueOf(value);
      int length = valueString.length();

      // The builder is sized for the name, the "=" and the value, so it never has to grow.
      values.add(new StringBuilder(fieldName.length() + 1 + length).append(fieldName).append("=").append(valueString).toString());
      return this;
    }

    @Override
    @NonNull
    @ApiMarker
    public String toString() {
      StringBuilder builder = new StringBuilder(100).append(this.instance.getClass().getSimpleName()).append('{');
      int size = this.values.size();

      for(int index = 0; index < size; ++index) {
        builder.append(this.values.get(index));
        // The separator goes only between entries; with no entries the result is "Name{}".
        if (index < size - 1) {
          builder.append(", ");
        }
      }

      return builder.append('}').toString();
    }
  }

}
