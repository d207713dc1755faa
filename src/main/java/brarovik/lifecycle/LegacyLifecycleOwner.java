package brarovik.lifecycle;

import androidx.annotation.RestrictTo;

/**
 * Deprecated interface extending {@link androidx.lifecycle.n}.
 */
@Deprecated
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public interface LegacyLifecycleOwner extends androidx.lifecycle.LifecycleOwner {
}
