package brarovik.lifecycle;

import java.util.HashMap;
import java.util.Map;

import androidx.annotation.RestrictTo;

/**
 * A registry for tracking key/flag pairs
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class FlagRegistry {

    private Map<String, Integer> flagsByKey = new HashMap<>();

    /**
     * Add or update a flag for the given key
     *
     * @return true if the key did not already have this flag.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public boolean addFlags(String key, int flags) {
        Integer currentFlags = flagsByKey.get(key);
        if (currentFlags == null) {
            currentFlags = 0;
        }
        boolean flagAlreadyExists = (currentFlags & flags) != 0;
        flagsByKey.put(key, currentFlags | flags);
        return !flagAlreadyExists;
    }

}
